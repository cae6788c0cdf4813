package com.welrinix.vivi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.util.PrefsHelper;

/**
 * The first-launch guide: a few pages that turn by themselves every 2 s or by swiping. Passing
 * the last page, or tapping Start, marks the guide seen (pref HasGuide) and opens StartActivity.
 */
public class GuideActivity extends BaseActivity {

    private static final long PAGE_MS = 2000;
    private static final int[] TITLES = {R.string.guide_title_1, R.string.guide_title_2, R.string.guide_title_3};
    private static final int[] DESCS = {R.string.guide_desc_1, R.string.guide_desc_2, R.string.guide_desc_3};
    private static final int[] COLORS = {0xFFFF4F7A, 0xFF7B61FF, 0xFF3DA8F5};

    private ViewPager mPager;
    private final Handler mHandler = new Handler();
    private boolean mDone;

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            int next = mPager.getCurrentItem() + 1;
            if (next < TITLES.length) {
                mPager.setCurrentItem(next);
            } else {
                finishGuide();
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mPager = (ViewPager) findViewById(R.id.guide_pager);
        mPager.setAdapter(new GuidePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page gets its full time, however it was reached.
                scheduleAdvance();
            }
        });
        findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleAdvance();
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mAdvance);
        super.onPause();
    }

    private void scheduleAdvance() {
        mHandler.removeCallbacks(mAdvance);
        if (!mDone) {
            mHandler.postDelayed(mAdvance, PAGE_MS);
        }
    }

    private void finishGuide() {
        if (mDone) {
            return;
        }
        mDone = true;
        mHandler.removeCallbacks(mAdvance);
        PrefsHelper.getInstance().putBoolean("HasGuide", true);
        StartActivity.start(this);
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(container.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(COLORS[position]);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                    getResources().getDisplayMetrics());
            page.setPadding(padding, padding, padding, padding);

            TextView title = new TextView(container.getContext());
            title.setText(TITLES[position]);
            title.setTextColor(0xFFFFFFFF);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            title.setGravity(Gravity.CENTER);
            page.addView(title);

            TextView desc = new TextView(container.getContext());
            desc.setText(DESCS[position]);
            desc.setTextColor(0xFFFFFFFF);
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            desc.setGravity(Gravity.CENTER);
            desc.setPadding(0, padding / 2, 0, 0);
            page.addView(desc);

            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
