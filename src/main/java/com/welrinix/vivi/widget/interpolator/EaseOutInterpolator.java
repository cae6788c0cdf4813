package com.welrinix.vivi.widget.interpolator;

import android.view.animation.Interpolator;

/**
 * Starts fast and slows towards the end: 1 - (1 - t)^(2 * factor). A larger factor slows down
 * sooner; 0.5 is linear.
 */
public class EaseOutInterpolator implements Interpolator {

    private final float mFactor;

    public EaseOutInterpolator(float factor) {
        mFactor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (1.0 - Math.pow(1.0 - input, 2 * mFactor));
    }
}
