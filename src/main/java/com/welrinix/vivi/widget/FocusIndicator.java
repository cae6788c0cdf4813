/*
 * Draws a circle outline, centred and sized to the smaller side of the view, with a 2 dp stroke.
 * focus restarts the sequence from any state, cancelling a pending hide and any running animation.
 * focusSuccess and focusFail only recolour the ring and schedule it to hide after HIDE_DELAY_MS.
 * focusCancel hides it at once and resets the scale.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring drawn where the camera focuses: white and shrinking into place while focusing, green
 * on success and red on failure, after which it hides itself.
 */
public class FocusIndicator extends View {

    private static final int COLOR_FOCUSING = Color.WHITE;
    private static final int COLOR_SUCCESS = 0xFF4CD964;
    private static final int COLOR_FAIL = 0xFFFF3B30;
    private static final long HIDE_DELAY_MS = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(COLOR_FOCUSING);
        // Shown only while a focus runs.
        setVisibility(INVISIBLE);
    }

    public void focus() {
        removeCallbacks(mHideRunnable);
        animate().cancel();
        mPaint.setColor(COLOR_FOCUSING);
        // Starts 30% larger and shrinks to normal size over 200 ms.
        setScaleX(1.3f);
        setScaleY(1.3f);
        setVisibility(VISIBLE);
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        invalidate();
    }

    public void focusSuccess() {
        finish(COLOR_SUCCESS);
    }

    public void focusFail() {
        finish(COLOR_FAIL);
    }

    public void focusCancel() {
        removeCallbacks(mHideRunnable);
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setVisibility(INVISIBLE);
    }

    private void finish(int color) {
        mPaint.setColor(color);
        invalidate();
        // Removing first leaves only the latest result's hide pending, so a repeated result
        // restarts the 800 ms delay.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, HIDE_DELAY_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is inset so the ring's outer edge stays inside the view. In a 100 px
        // view at density 2 the stroke is 4 px, so the radius is 48 px.
        float inset = mPaint.getStrokeWidth() / 2;
        float radius = Math.min(getWidth(), getHeight()) / 2f - inset;
        // A view too small for the stroke draws nothing.
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
        }
    }
}
