/*
 * Dialog for choosing one of three filters (all, male or female) by tapping rows whose radio
 * buttons mirror the current choice. The initial value comes from setChecked(String) and must be
 * non-null before the dialog is created, because onCreate calls setChecked(), which dereferences
 * it. Each row tap updates the filter and the buttons, and submit passes the current filter to the
 * listener without dismissing. show and dismiss size the window and manage the ButterKnife
 * binding.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrinix.vivi.R;

public class CustomPreferDialog extends Dialog {

    private Context mContext;

    @BindView(R.id.title)
    TextView mtitleView;

    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.ll_male)
    LinearLayout llMale;
    @BindView(R.id.ll_female)
    LinearLayout llFemale;
    @BindView(R.id.submit)
    TextView submit;


    private OnCloseListener listener;

    private Unbinder mUnbinder;

    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;

    /**
     * After any row tap mFilter holds "all", "male" or "female", but setChecked(String) stores any
     * string as given.
     */
    private String positiveName, title, mFilter;


    public CustomPreferDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CustomPreferDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public CustomPreferDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    protected CustomPreferDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public CustomPreferDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomPreferDialog setPositiveButton(String s) {
        this.positiveName = s;
        return this;
    }

    /**
     * Only stores the value; the no-argument setChecked() is what updates the radio buttons.
     */
    public CustomPreferDialog setChecked(String filter) {
        this.mFilter = filter;
        return this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom_prefer);
        mUnbinder = ButterKnife.bind(this);
        submit.setTypeface(Typeface.MONOSPACE);
        if (!TextUtils.isEmpty(title)) {
            mtitleView.setText(title);
        }
        if (!TextUtils.isEmpty(positiveName)) {
            submit.setText(positiveName);
        }
        // Syncs the radio buttons to the filter given before show.
        setChecked();
    }


    /**
     * The whole row is the tap target, so the radio buttons only reflect the choice.
     */
    @OnClick({R.id.ll_all, R.id.ll_female, R.id.ll_male})
    public void chosePrefer(View view) {
        switch (view.getId()) {
            case R.id.ll_all:
                mFilter = "all";
                break;
            case R.id.ll_female:
                mFilter = "female";
                break;
            case R.id.ll_male:
                mFilter = "male";
                break;
        }
        setChecked();
    }

    /**
     * Needs the bound views, so it runs only after onCreate. Exactly one button ends up checked:
     * male and female select their own button, and any other value, such as "all" or an empty
     * string, checks All. Example: "female" unchecks rbAll and rbMale and checks rbFemale.
     */
    public void setChecked() {
        if (mFilter.equals("male")) {
            rbAll.setChecked(false);
            rbMale.setChecked(true);
            rbFemale.setChecked(false);
        } else if (mFilter.equals("female")) {
            rbAll.setChecked(false);
            rbMale.setChecked(false);
            rbFemale.setChecked(true);
        } else {
            rbAll.setChecked(true);
            rbMale.setChecked(false);
            rbFemale.setChecked(false);
        }
    }


    public interface OnCloseListener {
        void onClick(Dialog dialog, String filter);
    }

    /**
     * The listener receives the filter as currently held, even if no row was tapped; closing the
     * dialog is left to it.
     */
    @OnClick(R.id.submit)
    public void submit(View v) {
        if (listener != null)
            listener.onClick(this, mFilter);
    }

    @Override
    public void show() {
        super.show();
        // A dialog shown again after dismiss binds its views again.
        if (mUnbinder == null) mUnbinder = ButterKnife.bind(this);
        //得到对话框
        Window window = this.getWindow();
        //得到对话框的布局参数
        WindowManager.LayoutParams wl = window.getAttributes();
        //宽度
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        //高度
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(80, 0, 80, 0);
        //设置窗口的参数
        window.setAttributes(wl);
    }

    @Override
    public void dismiss() {
        // The binding can be cleared only once, so it is dropped once used.
        super.dismiss();
        //释放控件
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
