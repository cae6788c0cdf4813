/*
 * A full-width dialog pinned to the bottom edge. setTitle and setContent store text that onCreate
 * applies once, at first show, so they must be called before it. The listener only has to be set
 * before the button is tapped. Without a listener the button dismisses the dialog; with one, the
 * dialog stays open until the listener acts on the dialog it receives.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrinix.vivi.R;

/**
 * A hint at the bottom of the screen with a title, a text and one button that goes to the
 * OnSureListener. It cannot be cancelled: the button is the only way on.
 */
public class HintBottomDialog extends Dialog implements View.OnClickListener {

    private String mTitle;
    private String mContent;
    private OnSureListener mOnSureListener;

    public HintBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Stops both the back key and outside touches from cancelling the dialog.
        setCancelable(false);
    }

    public void setmOnSureListener(OnSureListener onSureListener) {
        this.mOnSureListener = onSureListener;
    }

    public HintBottomDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public HintBottomDialog setContent(String content) {
        this.mContent = content;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_bottom);
        ((TextView) findViewById(R.id.hint_title)).setText(mTitle);
        ((TextView) findViewById(R.id.hint_content)).setText(mContent);
        findViewById(R.id.hint_positive).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnSureListener != null) {
            mOnSureListener.onSure(this);
        } else {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Bottom gravity with zero decor padding makes the window span the whole width along the
        // bottom edge.
        params.gravity = Gravity.BOTTOM;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
    }

    public interface OnSureListener {
        void onSure(Dialog dialog);
    }
}
