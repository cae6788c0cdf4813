/*
 * Makes ViewPager page vertically. Touch coordinates are swapped between axes before ViewPager
 * sees them, so an up or down swipe reads as a sideways one. DefaultTransformer repositions each
 * page so the pages move vertically on screen.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {
    private OnTouchListener touchListener;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(
            Context context,
            AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    //对事件序列进行重建调换，使得该ViewPager呈现垂直效果
    private MotionEvent swapTouchEvent(MotionEvent motionEvent) {
        // Each coordinate is scaled onto the other axis: on a 1080 by 1920 pager, (1080, 0)
        // becomes (0, 1920). Swapping twice returns the original point.
        float width = getWidth();
        float height = getHeight();
        float swappedX = (motionEvent.getY() / height) * width;
        float swappedY = (motionEvent.getX() / width) * height;
        motionEvent.setLocation(swappedX, swappedY);
        return motionEvent;

    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Stored so onInterceptTouchEvent can consult the listener as well.
        touchListener = listener;
        super.setOnTouchListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // A swipe that starts on a page's button comes to the pager only through here, so the
        // touch listener (the feed's rules) follows the finger here too, and a move it holds back
        // stays with the button instead of paging.
        if (touchListener != null && motionEvent.getActionMasked() != MotionEvent.ACTION_UP
                && touchListener.onTouch(this, motionEvent)) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(
                swapTouchEvent(motionEvent));
        // Swaps back so that, when the pager does not intercept, the child still gets the event in
        // its own coordinates.
        swapTouchEvent(motionEvent);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(swapTouchEvent(motionEvent));
    }

    private void init() {
        //ViewPager切换页面时的动画
        setPageTransformer(false, new DefaultTransformer());
    }

    //切换页面时将页面沿竖直方向平移
    public class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (0 <= position && position <= 1) {
                float alpha = 1 - position;
            } else if (-1 < position && position < 0) {
                float alpha = position + 1;
            }
            // ViewPager places pages side by side; shifting by -position widths cancels that, and
            // shifting by position heights stacks the pages. At position 1 the next page moves one
            // width left and one height down, just below the current one.
            view.setTranslationX(view.getWidth() * -position);
            view.setTranslationY(view.getHeight() * position);
        }
    }
}
