/*
 * Image view that shows a review tag: setReviewFlag maps a review state code to either no image or
 * the violation drawable, and removeFlag clears the image.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.welrinix.vivi.R;

public class ReviewImageView extends AppCompatImageView {

    public ReviewImageView(Context context) {
        this(context, null);

    }

    public ReviewImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    public void removeFlag() {
        // Resource ID 0 clears the image instead of loading a drawable.
        setImageResource(0);
    }

    // 0 and 1 show no flag, 2 marks a violation
    public void setReviewFlag(int reviewFlag) {
        switch (reviewFlag) {
            case 0:
                removeFlag();
                break;
            case 1:
                removeFlag();
                break;
            case 2:
                setImageResource(R.drawable.tag_violation);
                break;
            // Any other code leaves the image already shown unchanged.
            default:
                break;
        }
    }

}
