// Stand-in for the HighLight guide library (com.renj.hightlight): builds an overlay view that dims
// its area except the highlighted views (a rounded rectangle or a circle), places each guide
// layout by the margins its position callback sets, and calls the click callback on a tap. The
// caller adds the built view (getHightLightView) where it wants and removes it again. All
// positions are relative to the anchor (the activity's content view unless anchor() is given),
// so the view is meant to cover the anchor's area.
package com.renj.hightlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HighLight {
    private static final int MASK_COLOR = 0x99000000;
    private static final int DEFAULT_RADIUS = 6;

    public enum HightLightShape {
        CIRCULAR,
        RECTANGULAR
    }

    /**
     * Where a guide layout goes: a left margin (or else a right one) and a top margin (or else a
     * bottom one), in px from the anchor's edges.
     */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public interface OnPosCallback {
        /**
         * rightMargin and bottomMargin are the highlighted view's distances to the anchor's right
         * and bottom edges; rectF is its place in the anchor.
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnClickCallback {
        void onClick();
    }

    private static class Target {
        RectF rect;
        float padding;
        HightLightShape shape;
        int decorLayoutId;
        MarginInfo marginInfo;
    }

    private final Context mContext;
    private final List<Target> mTargets = new ArrayList<>();
    private View mAnchor;
    private boolean mIntercept = true;
    private int mRadius = DEFAULT_RADIUS;
    private OnClickCallback mClickCallback;

    public HighLight(Context context) {
        mContext = context;
        if (context instanceof Activity) {
            mAnchor = ((Activity) context).findViewById(android.R.id.content);
        }
    }

    public HighLight anchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    /**
     * Without intercepting, a tap calls the click callback and still reaches the views below.
     */
    public HighLight setIntercept(boolean intercept) {
        mIntercept = intercept;
        return this;
    }

    /**
     * Corner radius of a rectangular highlight, in px.
     */
    public HighLight setRadius(int radius) {
        mRadius = radius;
        return this;
    }

    public HighLight setOnClickCallback(OnClickCallback clickCallback) {
        mClickCallback = clickCallback;
        return this;
    }

    /**
     * Highlights the anchor's child with viewId; nothing is added when there is none.
     */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback,
                                  HightLightShape shape) {
        return addHighLight(mAnchor.findViewById(viewId), decorLayoutId, onPosCallback, 0, shape);
    }

    /**
     * padding (px, may be negative) grows the highlight beyond the view's bounds on every side.
     */
    public HighLight addHighLight(View view, int decorLayoutId, OnPosCallback onPosCallback,
                                  float padding, HightLightShape shape) {
        if (view == null) {
            return this;
        }
        int[] anchorLocation = new int[2];
        int[] viewLocation = new int[2];
        mAnchor.getLocationInWindow(anchorLocation);
        view.getLocationInWindow(viewLocation);
        float left = viewLocation[0] - anchorLocation[0];
        float top = viewLocation[1] - anchorLocation[1];
        Target target = new Target();
        target.rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        target.padding = padding;
        target.shape = shape;
        target.decorLayoutId = decorLayoutId;
        target.marginInfo = new MarginInfo();
        onPosCallback.getPos(mAnchor.getWidth() - target.rect.right,
                mAnchor.getHeight() - target.rect.bottom, target.rect, target.marginInfo);
        mTargets.add(target);
        return this;
    }

    /**
     * Builds the overlay with the guide layouts; null when nothing is highlighted.
     */
    public View getHightLightView() {
        if (mTargets.isEmpty()) {
            return null;
        }
        HighLightView view = new HighLightView(mContext, mTargets, mRadius, mIntercept);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (Target target : mTargets) {
            View guide = inflater.inflate(target.decorLayoutId, view, false);
            MarginInfo info = target.marginInfo;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            boolean fromRight = info.leftMargin == 0 && info.rightMargin != 0;
            boolean fromBottom = info.topMargin == 0 && info.bottomMargin != 0;
            lp.gravity = (fromRight ? Gravity.RIGHT : Gravity.LEFT) | (fromBottom ? Gravity.BOTTOM : Gravity.TOP);
            lp.leftMargin = (int) info.leftMargin;
            lp.rightMargin = (int) info.rightMargin;
            lp.topMargin = (int) info.topMargin;
            lp.bottomMargin = (int) info.bottomMargin;
            view.addView(guide, lp);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallback != null) {
                    mClickCallback.onClick();
                }
            }
        });
        return view;
    }

    private static class HighLightView extends FrameLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final List<Target> mTargets;
        private final int mRadius;
        private final boolean mIntercept;

        HighLightView(Context context, List<Target> targets, int radius, boolean intercept) {
            super(context);
            mTargets = new ArrayList<>(targets);
            mRadius = radius;
            mIntercept = intercept;
            mPaint.setColor(MASK_COLOR);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPath.reset();
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (Target target : mTargets) {
                RectF rect = new RectF(target.rect);
                rect.inset(-target.padding, -target.padding);
                if (target.shape == HightLightShape.CIRCULAR) {
                    float radius = Math.max(target.rect.width(), target.rect.height()) / 2 + target.padding;
                    mPath.addCircle(rect.centerX(), rect.centerY(), Math.max(radius, 0), Path.Direction.CW);
                } else {
                    mPath.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (mIntercept) {
                return super.dispatchTouchEvent(ev);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                performClick();
            }
            return false;
        }
    }
}
