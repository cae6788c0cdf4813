/*
 * Measures and places its visible children in rows, left to right, starting a new row when the
 * next child plus the horizontal gap would pass the usable width. onMeasure and onLayout use the
 * same wrapping test, so the layout fills the measured size. setGap requests a new layout. GONE
 * children take no place and add no gap.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welrinix.vivi.adapter.GenericListAdapter;

/**
 * Lays its tags out left to right and wraps to a new row when a tag does not fit. The gaps
 * between tags in a row (HORIZONTAL) and between rows (VERTICAL) are set in pixels.
 */
public class AutoWrapTabView extends ViewGroup {

    /**
     * Selects which gap setGap changes.
     */
    public enum GapType {
        VERTICAL,
        HORIZONTAL
    }

    private int mVerticalGap;
    private int mHorizontalGap;

    public AutoWrapTabView(Context context) {
        super(context);
    }

    public AutoWrapTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWrapTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any type other than VERTICAL sets the horizontal gap.
     */
    public void setGap(GapType type, int gap) {
        if (type == GapType.VERTICAL) {
            mVerticalGap = gap;
        } else {
            mHorizontalGap = gap;
        }
        requestLayout();
    }

    /**
     * Replaces the tags with one view per adapter item.
     */
    public void setAdapter(GenericListAdapter<?> adapter) {
        // Old tags are removed first, so calling this again does not add duplicates. Each view is
        // created and bound before it is added, in adapter order.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.createView(getContext(), i);
            adapter.bindView(view, i);
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so all children stay on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int usedWidth = 0;
        int totalHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lineCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The first child of a row never wraps, so a child wider than the row sits alone on
            // it. Example: limit 200, gap 10, widths 90, 90 and 50. After two children the line is
            // 190; 190 + 10 + 50 = 250 is over 200, so the 50 starts a new row.
            if (lineCount > 0 && lineWidth + mHorizontalGap + childWidth > maxLineWidth) {
                // The finished row counts toward the widest row, and its height plus the vertical
                // gap is added to the total.
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + mVerticalGap;
                lineWidth = childWidth;
                lineHeight = childHeight;
                lineCount = 1;
            } else {
                lineWidth += (lineCount > 0 ? mHorizontalGap : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
                lineCount++;
            }
        }
        // The last row adds no trailing vertical gap. With no visible children the content size
        // stays 0.
        if (lineCount > 0) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += lineHeight;
        }
        // resolveSize keeps the wanted size within an AT_MOST limit and takes the given size for
        // EXACTLY.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x includes the left padding. Comparing it with this right edge is the same test as
        // lineWidth against maxLineWidth in onMeasure, as long as the final width equals the
        // measured one.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lineCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Wrapping resets x to the left padding and moves y down by the row's tallest child
            // plus the vertical gap.
            if (lineCount > 0 && x + mHorizontalGap + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalGap;
                lineHeight = 0;
                lineCount = 0;
            }
            if (lineCount > 0) {
                x += mHorizontalGap;
            }
            // Children are aligned to the top of their row; shorter ones are not centred.
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineCount++;
        }
    }
}
