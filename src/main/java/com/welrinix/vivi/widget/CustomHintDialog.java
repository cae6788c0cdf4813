/*
 * Shows a text and one button in a themed dialog. The constructors store the text and the optional
 * listener. onCreate reads the button label only once, when the layout is first built on show, so
 * setPositiveButton must be called before the first show. A null or empty label keeps the layout's
 * own text. show stretches the window to full width after super.show, once the window attributes
 * exist.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrinix.vivi.R;

/**
 * A message with a single button. The button goes to the OnCloseListener with confirm true, or,
 * without a listener, closes the dialog.
 */
public class CustomHintDialog extends Dialog implements View.OnClickListener {

    private String mContent;
    private String positiveName;
    private OnCloseListener listener;

    public CustomHintDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContent = content;
    }

    public CustomHintDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContent = content;
        this.listener = listener;
    }

    public CustomHintDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_hint);
        ((TextView) findViewById(R.id.hint_content)).setText(mContent);
        TextView positive = findViewById(R.id.hint_positive);
        if (!TextUtils.isEmpty(positiveName)) {
            positive.setText(positiveName);
        }
        positive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a listener the dialog stays open; the listener receives this dialog and is the one
        // that must close it.
        if (listener != null) {
            listener.onClick(this, true);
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
        // The 80 values are raw pixels, not dp, so the side gap changes with screen density.
        window.getDecorView().setPadding(80, 0, 80, 0);
        window.setAttributes(params);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
