/*
 * Confirm dialog with a title, a message and two buttons, configured through chained setters that
 * only store values. onCreate inflates the layout, binds the views with ButterKnife and applies
 * the stored values, so the setters must be called before the dialog is first created. Button taps
 * reach the listener through the binding. show sizes the window and rebinds when needed, and
 * dismiss releases the binding.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrinix.vivi.R;

public class CustomDefaultDialog extends Dialog {

    private Context mContext;
    @BindView(R.id.dialog_text)
    TextView dialogText;
    @BindView(R.id.dialog_cancel)
    TextView dialogCancel;
    @BindView(R.id.dialog_sure)
    TextView dialogSure;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;


    /**
     * Receives both button taps; may be null.
     */
    private CustomDefaultDialog.OnClickListener listener;

    private Unbinder mUnbinder;

    private String mContent, positiveName, negativeName, title;

    /**
     * A color of 0 means not set, and onCreate then keeps the layout's color, so fully transparent
     * black cannot be chosen.
     */
    private int positiveButtonColor, negativeButtonColor, contentColor;

    public CustomDefaultDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CustomDefaultDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public CustomDefaultDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.mContent = content;
    }

    public CustomDefaultDialog(Context context, int themeResId, String content, OnClickListener listener) {
        super(context, themeResId);
        mContext = context;
        mContent = content;
        this.listener = listener;
    }

    protected CustomDefaultDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public CustomDefaultDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomDefaultDialog setContent(String content) {
        this.mContent = content;
        return this;
    }

    public CustomDefaultDialog setContentColor(int color) {
        this.contentColor = color;
        return this;
    }

    public CustomDefaultDialog setPositiveButton(String s) {
        this.positiveName = s;
        return this;
    }

    public CustomDefaultDialog setNegativeButton(String s) {
        this.negativeName = s;
        return this;
    }

    /**
     * These int overloads take a color value, not a string resource id; a resource id passed here
     * would be applied as a text color.
     */
    public CustomDefaultDialog setPositiveButton(int color) {
        positiveButtonColor = color;
        return this;
    }

    public CustomDefaultDialog setNegativeButton(int color) {
        this.negativeButtonColor = color;
        return this;
    }

    /**
     * Can be set at any time, because clicks read the field when they happen.
     */
    public void setListener(CustomDefaultDialog.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom_default);
        mUnbinder = ButterKnife.bind(this);
        // Null content leaves the message empty.
        dialogText.setText(mContent);
        // With no title, the title view is set to GONE, so it takes no space.
        if (!TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }

        // Empty or null labels keep the texts from the layout.
        if (!TextUtils.isEmpty(negativeName)) {
            dialogCancel.setText(negativeName);
        }
        if (!TextUtils.isEmpty(positiveName)) {
            dialogSure.setText(positiveName);
        }
        if (negativeButtonColor != 0) {
            dialogCancel.setTextColor(negativeButtonColor);
        }
        if (positiveButtonColor != 0) {
            dialogSure.setTextColor(positiveButtonColor);
        }
        if (contentColor != 0) {
            dialogText.setTextColor(contentColor);
        }
    }


    /**
     * Neither button dismisses the dialog. The listener must call dismiss itself, and without a
     * listener the taps do nothing.
     */
    @OnClick(R.id.dialog_cancel)
    public void negative(View v) {
        if (listener != null)
            listener.negativeClick(this);
    }

    @OnClick(R.id.dialog_sure)
    public void positive(View v) {
        if (listener != null)
            listener.positiveClick(this);
    }

    public interface OnClickListener {
        void positiveClick(Dialog dialog);

        void negativeClick(Dialog dialog);
    }

    @Override
    public void show() {
        // The window is sized after super.show(), once it exists. It is full width minus 80 raw
        // pixels on each side. A dialog shown again after dismiss binds its views again.
        super.show();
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
