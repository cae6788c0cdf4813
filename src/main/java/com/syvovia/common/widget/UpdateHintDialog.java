/*
 * Builds the update prompt entirely in code: a white vertical panel with the tips text above a
 * right-aligned row holding cancel and OK. Neither button dismisses the dialog itself; each passes
 * the dialog to the caller's listener, which decides whether to close it or start a download.
 * After construction the caller can replace the text through setContent, for example with
 * progress, and call setForceUpdate to drop the cancel path.
 */
package com.syvovia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Update prompt: the update tips (later the download progress) with an update and a cancel
 * button. A forced update has no cancel button and cannot be dismissed with back.
 */
public class UpdateHintDialog extends Dialog {

    /**
     * Both callbacks receive the dialog itself, so the listener can dismiss it or keep it open
     * while work runs.
     */
    public interface OnClickListener {
        void positiveClick(Dialog dialog);

        void negativeClick(Dialog dialog);
    }

    private TextView mContent;
    private Button mNegative;

    /**
     * The listener is called directly on each click, so it must not be null.
     */
    public UpdateHintDialog(Context context, int theme, String tips, final OnClickListener listener) {
        super(context, theme);
        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The bottom padding is half of the others, 8 dp against 16 dp, because the button row
        // already adds space below the text.
        root.setPadding(padding, padding, padding, padding / 2);

        mContent = new TextView(context);
        mContent.setText(tips);
        mContent.setTextColor(0xFF333333);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(mContent);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        mNegative = new Button(context);
        mNegative.setText(android.R.string.cancel);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.negativeClick(UpdateHintDialog.this);
            }
        });
        final Button positive = new Button(context);
        positive.setText(android.R.string.ok);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One download at a time: the button is spent once the download starts.
                positive.setEnabled(false);
                listener.positiveClick(UpdateHintDialog.this);
            }
        });
        buttons.addView(mNegative);
        buttons.addView(positive);
        root.addView(buttons);

        // The panel is fixed at 280 dp wide, and its height follows the text and buttons.
        setContentView(root, new LinearLayout.LayoutParams(dp(280), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts dp to pixels for this screen and truncates the result; at density 2.0, dp(16) gives
     * 32.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    /**
     * Passing false brings back the cancel button and makes the dialog cancelable again, so the
     * two effects always move together.
     */
    public void setForceUpdate(boolean forceUpdate) {
        mNegative.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        setCancelable(!forceUpdate);
    }
}
