/*
 * Lets the user switch between two modes, shown as two swipeable pages, and reports the choice
 * back to the caller. The starting mode arrives as the MODEL int extra; it picks the opening page
 * and decides which page is marked as current. The adapter builds both pages once and wires each
 * page's button to confirm. confirm returns RESULT_OK with the new mode only when it differs from
 * the starting one, then closes with the same fade-out that cancel and the back key use. Swiping
 * changes the background: page 0 gets one color and any other page gets another.
 */
package com.welrinix.vivi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;

import java.util.ArrayList;

public class ChangeModelActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.main_view)
    RelativeLayout mainView;

    /**
     * Mode the screen was opened with, 0 for the online page and anything else for the video page.
     * It is read in initAllMembersView before the adapter is built, because the adapter
     * constructor reads it to mark the current page.
     */
    private int mModel = 0;


    /**
     * Same key for the incoming mode extra and for the mode put into the result intent.
     */
    public static final String MODEL = "model";

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_model;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        mModel = getIntent().getIntExtra(MODEL, 0);

        // With only two pages, a limit of 3 keeps both pages attached, so neither is torn down
        // while swiping.
        mViewpager.setOffscreenPageLimit(3);
        ModelPagerAdapter pagerAdapter = new ModelPagerAdapter();
        mViewpager.setPageMargin(30);
        mViewpager.setAdapter(pagerAdapter);
        // The listener is added before setCurrentItem, so a jump to page 1 reaches onPageSelected
        // and sets the video background.
        mViewpager.addOnPageChangeListener(this);
        mViewpager.setCurrentItem(mModel);
    }

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        finish();
        overridePendingTransition(0, R.anim.top_alpha_out);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Position 0 is the online page; the only other position, 1, is the video page.
        if (position == 0) {
            mainView.setBackgroundColor(getResources().getColor(R.color.model_online));
        } else {
            mainView.setBackgroundColor(getResources().getColor(R.color.model_video));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds both pages as fixed views built once in the constructor. instantiateItem adds the
     * stored view to the container and returns that same view as its key, which is why
     * isViewFromObject compares by identity.
     */
    private class ModelPagerAdapter extends PagerAdapter {
        ArrayList<View> views = new ArrayList<View>();

        public ModelPagerAdapter() {

            View onlinePage = View.inflate(mActivity, R.layout.layout_model_online, null);
            View videoPage = View.inflate(mActivity, R.layout.layout_model_video, null);

            // The starting mode's page shows rl_checked and labels its button return_, while the
            // other page's button gets open_. For example, mModel 1 checks the video page, its
            // button reads return_ and the online button reads open_.
            if (mModel == 0) {
                onlinePage.findViewById(R.id.rl_checked).setVisibility(View.VISIBLE);

                Button onlineButton = onlinePage.findViewById(R.id.btn_online);
                onlineButton.setText(getString(R.string.return_));

                Button videoButton = videoPage.findViewById(R.id.btn_video);
                videoButton.setText(getString(R.string.open_));
            } else {
                videoPage.findViewById(R.id.rl_checked).setVisibility(View.VISIBLE);
                Button onlineButton = onlinePage.findViewById(R.id.btn_online);
                onlineButton.setText(getString(R.string.open_));

                Button videoButton = videoPage.findViewById(R.id.btn_video);
                videoButton.setText(getString(R.string.return_));
            }

            // Each button confirms the mode that matches its page position: 0 for online, 1 for
            // video.
            onlinePage.findViewById(R.id.btn_online).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirm(0);
                }
            });

            videoPage.findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirm(1);
                }
            });

            views.add(onlinePage);
            views.add(videoPage);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

    }

    /**
     * Picking the current mode sets no result, so the caller gets the default cancelled result.
     */
    public void confirm(int model) {
        // For example, opened with mode 0, tapping the video button returns RESULT_OK with MODEL
        // set to 1, while tapping the online button returns no result.
        if (mModel != model) {
            Intent intent = new Intent();
            intent.putExtra(MODEL, model);
            setResult(RESULT_OK, intent);
        }
        finish();
        // No enter animation for the screen underneath; this screen leaves with top_alpha_out.
        overridePendingTransition(0, R.anim.top_alpha_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same fade-out as cancel and sets no result, so the caller sees a
        // cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.top_alpha_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
