/*
 * show builds a new TextView bar on each call and places it at the anchor's vertical offset within
 * the chosen FrameLayout. It then runs two timed steps on the bar: slide in after layout, then
 * slide out and remove itself. The TAG lets a later show find and remove an earlier bar still on
 * screen. Text, anchor and duration are fixed at make, so calling show again repeats the same bar.
 */
package com.welrinix.vivi.widget.snakebar;

import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrinix.vivi.util.DensityUtil;

/**
 * A short message that slides down over the top of the anchor view and slides away again. It is
 * added to the screen's content frame; a new bar there replaces the one shown.
 * Duration: -1 short, 0 long, anything above 0 in milliseconds.
 */
public class TopSnackBar {

    private static final int LENGTH_SHORT_MS = 1500;
    private static final int LENGTH_LONG_MS = 2750;
    private static final int ANIMATION_MS = 250;
    private static final String TAG = "TopSnackBar";

    private final View mAnchor;
    private final String mText;
    private final int mDuration;

    private TopSnackBar(View anchor, String text, int duration) {
        mAnchor = anchor;
        mText = text;
        mDuration = duration;
    }

    @NonNull
    public static TopSnackBar make(@NonNull View anchor, String text, int duration) {
        return new TopSnackBar(anchor, text, duration);
    }

    public void show() {
        final FrameLayout parent = findParent(mAnchor);
        // With no FrameLayout above the anchor, nothing is shown.
        if (parent == null) {
            return;
        }
        View old = parent.findViewWithTag(TAG);
        if (old != null) {
            parent.removeView(old);
        }

        final TextView bar = new TextView(mAnchor.getContext());
        bar.setTag(TAG);
        bar.setText(mText);
        bar.setTextColor(0xFFFFFFFF);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(0xFFFF4F7A);
        int padding = DensityUtil.dp2px(mAnchor.getContext(), 12);
        bar.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // Puts the bar's top at the anchor's top inside the frame; e.g. an anchor 120 px below the
        // frame's top gives a 120 px margin.
        params.topMargin = topInParent(mAnchor, parent);
        parent.addView(bar, params);

        // Hidden until laid out, because the height needed to start just above its slot is only
        // known after layout.
        bar.setVisibility(View.INVISIBLE);
        bar.post(new Runnable() {
            @Override
            public void run() {
                bar.setTranslationY(-bar.getHeight());
                bar.setVisibility(View.VISIBLE);
                bar.animate().translationY(0).setDuration(ANIMATION_MS).start();
            }
        });
        // E.g. -1 gives 1500 ms, 0 gives 2750 ms and 4000 gives 4000 ms; any negative value counts
        // as short.
        int duration = mDuration > 0 ? mDuration : mDuration == 0 ? LENGTH_LONG_MS : LENGTH_SHORT_MS;
        // The delay includes the slide-in time, so the bar stays fully shown for the chosen
        // duration before it slides out.
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                bar.animate().translationY(-bar.getHeight()).setDuration(ANIMATION_MS)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                parent.removeView(bar);
                            }
                        }).start();
            }
        }, ANIMATION_MS + duration);
    }

    /**
     * The screen's content frame, or the nearest FrameLayout above the anchor.
     */
    private static FrameLayout findParent(View view) {
        FrameLayout fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                // The content frame wins even when a nearer FrameLayout was passed on the way up.
                if (view.getId() == android.R.id.content) {
                    return (FrameLayout) view;
                }
                if (fallback == null) {
                    fallback = (FrameLayout) view;
                }
            }
            // The walk ends at the root, whose parent is not a View.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    private static int topInParent(View anchor, View parent) {
        int top = 0;
        View view = anchor;
        // Sums each view's top relative to its parent until the frame is reached.
        while (view != null && view != parent) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // If the frame is not an ancestor of the anchor, the bar goes at the frame's top.
        return view == parent ? top : 0;
    }
}
