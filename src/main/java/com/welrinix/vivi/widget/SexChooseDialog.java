/*
 * Dialog with a wheel picker of two localized choices, male at index 0 and female at index 1. As
 * the wheel moves, the centred entry is drawn larger and darker and its index is kept in nowSexId.
 * Pressing submit passes that index to the SexChooseInterface callback and dismisses the dialog.
 * setTitle only takes effect if it is called before the dialog is first created, because initView
 * reads the title once, in onCreate.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.wheelview.OnWheelChangedListener;
import com.welrinix.vivi.widget.wheelview.OnWheelScrollListener;
import com.welrinix.vivi.widget.wheelview.WheelView;
import com.welrinix.vivi.widget.wheelview.adapters.WheelTextAdapter;

import java.util.ArrayList;

public class SexChooseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private WheelView mSexWheelView;
    private ArrayList<String> sexList = new ArrayList<>();
    private TextView mTitleTextView;
    private SexAdapter mSexAdapter;
    private int nowSexId;
    private String title;
    private String mSexStr;
    /**
     * These are sp, since TextView.setTextSize with one argument uses scaled pixels; MAX is for
     * the selected entry and MIN for the others.
     */
    private final int MAX_TEXT_SIZE = 18;
    private final int MIN_TEXT_SIZE = 16;
    private SexChooseInterface sexChooseInterface;

    public SexChooseDialog(Context context, SexChooseInterface sexChooseInterface) {
        super(context, R.style.customDialog);
        mContext = context;
        this.sexChooseInterface = sexChooseInterface;
    }

    public SexChooseDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex_choose);
        // initView must run first, because initData uses the wheel view it looks up.
        initView();
        initData();

    }

    private void initView() {
        mSexWheelView = findViewById(R.id.sex_wv);
        mTitleTextView = findViewById(R.id.title);
        if (title != null) {
            mTitleTextView.setText(title);
        }
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void initData() {
        initSex();
        initListener();
    }

    private void initListener() {
        mSexWheelView
                .addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue,
                                          int newValue) {
                        // Each change restyles the rows and records the centred item's text and
                        // index, so a later submit sends the entry the wheel stopped on.
                        String currentText = (String) mSexAdapter
                                .getItemText(wheel.getCurrentItem());
                        setTextViewStyle(currentText, mSexAdapter);
                        mSexStr = sexList.get(wheel.getCurrentItem());
                        nowSexId = wheel.getCurrentItem();
                    }
                });

        mSexWheelView
                .addScrollingListener(new OnWheelScrollListener() {
                    @Override
                    public void onScrollingStarted(WheelView wheel) {

                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        // Restyles once scrolling settles, so the entry left in the centre ends up
                        // highlighted.
                        String currentText = (String) mSexAdapter
                                .getItemText(wheel.getCurrentItem());
                        setTextViewStyle(currentText, mSexAdapter);
                    }
                });
    }

    private void initSex() {
        sexList.add(mContext.getResources().getString(R.string.male));
        sexList.add(mContext.getResources().getString(R.string.female));
        mSexAdapter = new SexAdapter(mContext,
                sexList, nowSexId,
                MAX_TEXT_SIZE, MIN_TEXT_SIZE);
        mSexWheelView.setVisibleItems(3);
        mSexWheelView.setViewAdapter(mSexAdapter);
        // nowSexId is still 0 here, so the wheel, mSexStr and the index submitted without any
        // scroll all point at the first entry. The change listener is only added later, in
        // initListener, so it does not see this initial set.
        mSexWheelView.setCurrentItem(0);
        mSexStr = sexList.get(nowSexId);
        // Applies the first highlight, since no change event has fired yet.
        setTextViewStyle(mSexStr, mSexAdapter);
    }

    /**
     * 设置滚动的内容的样式
     */
    public void setTextViewStyle(String currentItemText, SexAdapter adapter) {
        // Matches by text, not position: every cached item view whose label equals currentItemText
        // gets the large dark style, and the rest get the small secondary style. After scrolling
        // to female, the female view becomes MAX_TEXT_SIZE and the male view MIN_TEXT_SIZE.
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            currentText = textView.getText().toString();
            if (currentItemText.equals(currentText)) {
                textView.setTextSize(MAX_TEXT_SIZE);
                textView.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                textView.setTextSize(MIN_TEXT_SIZE);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_11));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Passes the index, 0 or 1, not the label held in mSexStr.
                sexChooseInterface.getSex(nowSexId);
                dismissDialog();
                break;
        }
    }

    private class SexAdapter extends WheelTextAdapter {
        ArrayList<String> items;

        protected SexAdapter(Context context,
                             ArrayList<String> items, int currentIndex, int maxTextSize, int minTextSize) {
            // The values passed in as maxTextSize and minTextSize are MAX_TEXT_SIZE and
            // MIN_TEXT_SIZE from initSex.
            super(context, R.layout.item_picker, R.id.tempValue, currentIndex, maxTextSize, minTextSize);
            this.items = items;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The count follows the list filled in initSex, so the wheel offers just those
            // entries.
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index) + "";
        }

    }

    private void dismissDialog() {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params =
                getWindow().getAttributes();
        // Set after super.show(), once the window exists: the dialog spans the screen width, its
        // height fits the content, and the decor view gets 80 px of padding on each side.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(80, 0, 80, 0);
        getWindow().setAttributes(params);
    }

    public interface SexChooseInterface {
        void getSex(int sex);
    }
}
