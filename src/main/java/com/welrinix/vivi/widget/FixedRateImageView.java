/*
 * An ImageView that forces a fixed aspect ratio during measurement. A positive width-to-height
 * rate makes the height follow the given width; otherwise a positive height-to-width rate makes
 * the width follow the given height; otherwise normal ImageView measurement applies. Rates come
 * from XML attributes or from the setters.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welrinix.vivi.R;

public class FixedRateImageView extends ImageView {

    /**
     * Every constructor reaches the three-argument one, which overwrites this with the attribute
     * or 0, so the 1.0 starting value never applies.
     */
    private float mWHRate = 1.0f;
    private float mHWRate;

    public FixedRateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FixedRateImageView);
        // An absent attribute reads as 0, which turns off that branch in onMeasure.
        mWHRate = typedArray.getFloat(
                R.styleable.FixedRateImageView_fixedRate, 0);
        mHWRate = typedArray.getFloat(
                R.styleable.FixedRateImageView_fixedRateHW, 0);
        typedArray.recycle();
    }

    public FixedRateImageView(Context context) {
        this(context, null);
    }

    public FixedRateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Neither setter requests a layout, so a new rate takes effect at the next measure pass.
     */
    public void setWHRate(float rate) {
        this.mWHRate = rate;
    }

    public void setHWRate(float rate) {
        this.mHWRate = rate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width rate wins when both are positive. The spec size is used whatever its mode; for
        // example, width 300 with rate 1.5 gives height 200.
        if (mWHRate > 0) {
            // Fixed Width (with or without fixed height)
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / mWHRate);
            setMeasuredDimension(width, height);
        } else if (mHWRate > 0) {
            // Fixed Height (with or without fixed width)
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Here the height is divided by the rate: height 200 with mHWRate 2 gives width 100.
            int width = (int) (height / mHWRate);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
