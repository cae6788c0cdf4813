/*
 * A swipe-to-reveal list row: a FrameLayout holding an inflated message row and a red delete
 * TextView placed just past the row's right edge. A ViewDragHelper handles all touches. Its
 * callback lets only the row be captured, keeps the row's left edge at or below 0, moves the
 * delete view by each step's dx, and on release slides the row open or closed. computeScroll then
 * runs that slide frame by frame. openStatus is set when dragging goes idle and is read on release
 * to choose the threshold, and listeners report taps, delete clicks, drag activity and open/close
 * changes.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrinix.vivi.R;
import com.welrinix.vivi.util.DensityUtil;

public class DragDeleteItem extends FrameLayout implements View.OnClickListener {

    private View dragItem;
    private View deleteItem;
    /**
     * Given in dp; init() converts this and the width below to pixels once, so both hold pixels
     * from then on.
     */
    private int deleteItemHeight = 72;
    private int deleteItemWidth = 85;
    /**
     * Updated only when the helper goes idle; onViewReleased reads it to decide which threshold
     * applies.
     */
    private DragDeleteItem.Status openStatus = DragDeleteItem.Status.CLOSE;
    private DragDeleteItem.Status dragStatus = DragDeleteItem.Status.RELEASE;
    /**
     * When false, the row is pinned at left 0 and the delete view no longer follows it.
     */
    private boolean needSmooth = true;
    private ViewDragHelper mViewDragHelper;
    /**
     * Rebuilt on every layout pass, then shifted by dx in onViewPositionChanged while the row
     * moves.
     */
    private Rect mDeleteRect;
    private PointF startP = new PointF();
    /**
     * Serves two purposes: the largest finger movement still counted as a tap, and the per-step dx
     * needed to pin the row at full open.
     */
    private float minDs = 5.0F;
    private DragDeleteItem.IsDragListener isDragListener;
    private OnItemClickListener onItemClickListener;
    private DragDeleteItem.OnDeleteItemClick mDeleteItemListener;
    private DragDeleteItem.OpenListener mOpenListener;
    @NonNull
    private final Context context;

    public DragDeleteItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.init();
    }

    public DragDeleteItem(@NonNull Context context) {
        this(context, null);
    }

    public DragDeleteItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // The conversions must come before the views are built, because buildDeleteItem and
        // buildDragItem read these sizes.
        this.deleteItemHeight = DensityUtil.dip2px(this.context, this.deleteItemHeight);
        this.deleteItemWidth = DensityUtil.dip2px(this.context, this.deleteItemWidth);
        this.minDs = DensityUtil.dip2px(this.context, this.minDs);
        this.mViewDragHelper = ViewDragHelper.create(this, 1.5F, new DragDeleteItem.DragCallBack());
        this.dragItem = this.buildDragItem();
        this.deleteItem = this.buildDeleteItem();
        // The minimum fling velocity, in pixels per second, is set equal to the delete width in
        // pixels.
        this.mViewDragHelper.setMinVelocity(this.deleteItemWidth);
        this.setBackground(this.getResources().getDrawable(R.drawable.ripple_bac));
        // buildDeleteItem has already added the delete view, so the row added here is the later
        // child and FrameLayout draws it on top.
        this.addView(this.dragItem);
    }

    private View buildDeleteItem() {
        TextView tv = new TextView(this.context);
        tv.setWidth(this.deleteItemWidth);
        tv.setHeight(this.deleteItemHeight);
        tv.setBackground(new ColorDrawable(this.getResources().getColor(R.color.red)));
        tv.setText(R.string.delete);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        tv.setOnClickListener( this);
        tv.setTextColor(Color.WHITE);
        this.addView(tv);
        return tv;
    }

    public void setNeedSmooth(boolean needSmooth) {
        this.needSmooth = needSmooth;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The rectangle starts at the row's right edge after super.onLayout. With a width of 85dp
        // at density 2 (170 px) and the row ending at 1080, it spans 1080 to 1250, off screen
        // until the row slides left.
        this.mDeleteRect = new Rect(this.dragItem.getRight(), this.dragItem.getTop(), this.dragItem.getRight() + this.deleteItemWidth, this.dragItem.getBottom());
        // Overrides the position FrameLayout just gave the delete view, which would otherwise sit
        // at left 0 beneath the row.
        this.deleteItem.layout(this.mDeleteRect.left, this.mDeleteRect.top, this.mDeleteRect.right, this.mDeleteRect.bottom);
        ((TextView) this.deleteItem).setGravity(Gravity.CENTER);
    }

    private View buildDragItem() {
        // Inflated with no parent, so the XML root's layout params are dropped; the next line
        // supplies full screen width and the delete height.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_msg, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(), this.deleteItemHeight));
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setIsDragListener(DragDeleteItem.IsDragListener isDragListener) {
        this.isDragListener = isDragListener;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Whether to steal touches from children is left entirely to the drag helper.
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * Always returns true so this view keeps getting the rest of the gesture. Each event is
     * checked for a tap first and then passed to the drag helper.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.startP.x = event.getX();
                this.startP.y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap means both axes moved at most minDs. At density 3, minDs is 15 px, so a
                // release 10 px from the down point counts as a click.
                if (Math.abs(event.getX() - this.startP.x) <= this.minDs && Math.abs(event.getY() - this.startP.y) <= this.minDs && this.onItemClickListener != null) {
                    this.onItemClickListener.onItemClick(this);
                }
            default:
                break;
        }
        this.mViewDragHelper.processTouchEvent(event);
        return true;
    }

    public void computeScroll() {
        // Advances the slide one step and asks for another frame until settling ends.
        if (this.mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    public void onClick(View v) {
        // Only the delete view registers this listener, so the check filters out any other view.
        if (this.mDeleteItemListener != null && v == this.deleteItem) {
            this.mDeleteItemListener.onClick(this);
        }

    }

    public void setOpenListener(DragDeleteItem.OpenListener mOpenListener) {
        this.mOpenListener = mOpenListener;
    }

    public void setDeleteItemListener(DragDeleteItem.OnDeleteItemClick mDeleteItemListener) {
        this.mDeleteItemListener = mDeleteItemListener;
    }

    public void doOpen() {
        // smoothSlideViewTo returns true when movement is needed; the invalidate then starts the
        // computeScroll loop.
        if (this.mViewDragHelper.smoothSlideViewTo(this.dragItem, -this.deleteItemWidth, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void doClose() {
        if (this.mViewDragHelper.smoothSlideViewTo(this.dragItem, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public View getDragItem() {
        return this.dragItem;
    }

    public View getDeleteItem() {
        return this.deleteItem;
    }

    enum Status {
        OPEN,
        CLOSE,
        DRAGGING,
        RELEASE;
    }

    /**
     * doDrag(true) fires when the helper starts settling and doDrag(false) fires when it goes
     * idle; the plain dragging state does not notify.
     */
    public interface IsDragListener {
        void doDrag(boolean isDragging, DragDeleteItem item);
    }

    public interface OnDeleteItemClick {
        void onClick(DragDeleteItem item);
    }

    public interface OnItemClickListener {
        void onItemClick(DragDeleteItem item);
    }

    /**
     * Called only when the helper becomes idle, from the row's final left position.
     */
    public interface OpenListener {
        void isOpen(DragDeleteItem item, boolean open);
    }

    private class DragCallBack extends ViewDragHelper.Callback {
        private DragCallBack() {
        }

        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            switch (state) {
                case ViewDragHelper.STATE_IDLE:
                    if (DragDeleteItem.this.isDragListener != null) {
                        DragDeleteItem.this.isDragListener.doDrag(false, DragDeleteItem.this);
                    }

                    // With left clamped to at most 0, this test passes at every idle. At full open
                    // (left -170 for a 170 px width), both blocks run: the listener gets false and
                    // then true, and openStatus ends as OPEN.
                    if (DragDeleteItem.this.dragItem.getLeft() <= 0) {
                        DragDeleteItem.this.openStatus = DragDeleteItem.Status.CLOSE;
                        if (DragDeleteItem.this.mOpenListener != null) {
                            DragDeleteItem.this.mOpenListener.isOpen(DragDeleteItem.this, false);
                        }
                    }

                    if (DragDeleteItem.this.dragItem.getLeft() <= -DragDeleteItem.this.deleteItemWidth) {
                        DragDeleteItem.this.openStatus = DragDeleteItem.Status.OPEN;
                        if (DragDeleteItem.this.mOpenListener != null) {
                            DragDeleteItem.this.mOpenListener.isOpen(DragDeleteItem.this, true);
                        }
                    }

                    // Falls through to the default case, which breaks.
                    DragDeleteItem.this.dragStatus = DragDeleteItem.Status.RELEASE;
                default:
                    break;
                case ViewDragHelper.STATE_DRAGGING:
                    DragDeleteItem.this.dragStatus = DragDeleteItem.Status.DRAGGING;
                    break;
                case ViewDragHelper.STATE_SETTLING:
                    if (DragDeleteItem.this.isDragListener != null) {
                        DragDeleteItem.this.isDragListener.doDrag(true, DragDeleteItem.this);
                    }

                    DragDeleteItem.this.dragStatus = DragDeleteItem.Status.DRAGGING;
            }

        }

        public boolean tryCaptureView(View child, int pointerId) {
            // Only the row can be grabbed; the delete view keeps ordinary clicks.
            return DragDeleteItem.this.dragItem == child;
        }

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Without smoothing, every proposed position becomes 0, so the row cannot move.
            if (!DragDeleteItem.this.needSmooth) {
                left = 0;
            } else if (child == DragDeleteItem.this.dragItem) {
                // The item never moves right of its resting place. Past full open, it is held at
                // -deleteItemWidth only when this step's dx is at least minDs either way.
                if (left > 0) {
                    left = 0;
                } else if (Math.abs(left) >= DragDeleteItem.this.deleteItemWidth && Math.abs(dx) >= DragDeleteItem.this.minDs) {
                    left = -DragDeleteItem.this.deleteItemWidth;
                }
            }

            return left;
        }

        /**
         * Release velocity is ignored; only the row's left offset and the current openStatus
         * decide the outcome.
         */
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == DragDeleteItem.this.dragItem) {
                if (DragDeleteItem.this.openStatus == DragDeleteItem.Status.CLOSE) {
                    // From closed, one fifth of the width is enough to open. For 170 px the
                    // threshold is 34, so a release at left -40 opens.
                    if (Math.abs(DragDeleteItem.this.dragItem.getLeft()) >= DragDeleteItem.this.deleteItemWidth / 5) {
                        DragDeleteItem.this.doOpen();
                    } else {
                        DragDeleteItem.this.doClose();
                    }
                } else if (DragDeleteItem.this.openStatus == DragDeleteItem.Status.OPEN) {
                    // From open, integer math gives 170/4*3 = 126. A release at -120 closes, while
                    // one at -130 stays open.
                    if (Math.abs(DragDeleteItem.this.dragItem.getLeft()) <= DragDeleteItem.this.deleteItemWidth / 4 * 3) {
                        DragDeleteItem.this.doClose();
                    } else {
                        DragDeleteItem.this.doOpen();
                    }
                }
            }

        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (DragDeleteItem.this.needSmooth && changedView == DragDeleteItem.this.dragItem) {
                // Moves the delete view in step with the drag so it stays attached to the item.
                DragDeleteItem.this.mDeleteRect.left = DragDeleteItem.this.mDeleteRect.left + dx;
                DragDeleteItem.this.mDeleteRect.right = DragDeleteItem.this.mDeleteRect.right + dx;
                DragDeleteItem.this.deleteItem.layout(DragDeleteItem.this.mDeleteRect.left, DragDeleteItem.this.mDeleteRect.top, DragDeleteItem.this.mDeleteRect.right, DragDeleteItem.this.mDeleteRect.bottom);
            }

        }
    }
}
