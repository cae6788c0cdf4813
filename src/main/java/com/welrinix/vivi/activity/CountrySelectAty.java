/*
 * Lets the user pick a country from a list run by CountrySelectManager and returns it as the
 * "country" extra with RESULT_OK. Tapping the search field or bar focuses the field, shows the
 * keyboard and widens the field with a 300 ms animation. Every text change scrolls the list to the
 * typed text. Clearing the text hides the cursor and keyboard and shrinks the field back. isOpen
 * tracks whether the field is widened, so the widening runs once per opening.
 */
package com.welrinix.vivi.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.CountryBean;
import com.welrinix.vivi.manager.CountrySelectManager;
import com.welrinix.vivi.util.DensityUtil;

public class CountrySelectAty extends BaseActivity {


    @BindView(R.id.tv_title)
    protected TextView mBarTextView;
    @BindView(R.id.et_search)
    protected EditText et_search;
    CountrySelectManager mCountrySelectManager;
    @BindView(R.id.contentView)
    protected ViewGroup mContentView;
    @BindView(R.id.searchBar)
    protected LinearLayout searchBar;
    /**
     * Collapsed search field width in pixels, set from 55dp in initView and 0 until then.
     */
    protected int searchBarMinLength = 0;
    /**
     * True while the field is widened; setFocus sets it and emptying the text clears it.
     */
    protected boolean isOpen = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_country_select;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar();
        initView();
    }

    private void initView() {
        mCountrySelectManager = new CountrySelectManager(this, mContentView,
                new CountrySelectManager.OnCountrySelectListener() {
                    @Override
                    public void onSelected(CountryBean countryBean) {
                        Intent data = new Intent();
                        data.putExtra("country", countryBean);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
        searchBarMinLength = DensityUtil.dp2px(this, 55.0F);
        // The cursor stays hidden until the field is tapped, so the collapsed field looks
        // inactive.
        et_search.setCursorVisible(false);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only empty text collapses the field; the scroll call below still runs with the
                // empty text.
                if (s.toString().equals("")) {
                    et_search.setCursorVisible(false);
                    hideKeyboard(et_search);
                    startAnimation(false);
                    isOpen = false;
                }
                mCountrySelectManager.scrollToCountry(s.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCountrySelectManager = null;
    }

    @OnClick({R.id.et_search, R.id.searchBar})
    public void setFocus(View view) {
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        showInputMethod(this, et_search);
        et_search.requestFocus();
        et_search.setCursorVisible(true);
        // Repeated taps while the field is open refocus it without restarting the widening.
        if (!isOpen) {
            startAnimation(true);
            isOpen = true;
        }
    }

    private void startAnimation(boolean isOpen) {
        // Animates between the collapsed width and the bar's width minus twice its left padding,
        // treating the padding as equal on both sides. For example, a 1000 px bar with 20 px
        // padding widens from searchBarMinLength to 960 px, and the reverse shrinks it back.
        ValueAnimator valueAnimator = ValueAnimator
                .ofInt(isOpen ? searchBarMinLength :
                                searchBar.getWidth() - 2 * searchBar.getPaddingLeft(),
                        isOpen ? searchBar.getWidth() - 2 * searchBar.getPaddingLeft() :
                                searchBarMinLength);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = et_search.getLayoutParams();
                // Each frame writes the animated width into the field's layout params and sets
                // them again so the layout updates.
                layoutParams.width = (int) valueAnimator.getAnimatedValue();
                et_search.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(300).start();
    }

    private void initBar() {
        mBarTextView.setText(R.string.select_area);
    }

    @OnClick(R.id.btn_left)
    public void back() {
        finish();
    }

    /**
     * 弹出输入法窗口
     */
    public void showInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard with neither SHOW_IMPLICIT nor SHOW_FORCED.
        imm.showSoftInput(view, 0);
    }

    /**
     * 隐藏键盘 使用InputMethodManager
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 判断是否为激活状态
        if (imm.isActive()) {
            // Uses the field's application window token, so the keyboard of that window is hidden.
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

}
