/*
 * Scroll position is kept as mCurrentItem plus a pixel offset, mScrollingOffset. doScroll holds
 * the offset near zero by moving the current item once the offset passes half an item. Touches go
 * through the GestureDetector: a down stops any running scroll and starts a session, drags call
 * doScroll, and a fling starts the Scroller. mScrollStep then replays the scroller's movement
 * frame by frame and settles whatever offset is left. Scroll listeners hear each session's start
 * and end, and change listeners hear every item change. Every frame, onDraw lays the item views
 * out in a LinearLayout around the current item and draws it shifted by the offset.
 */
package com.welrinix.vivi.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.welrinix.vivi.widget.wheelview.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the adapter's items are stacked and the current one sits between two
 * lines in the middle. Dragging or flinging turns the wheel; when it stops it settles on the
 * nearest item. Each item's view is made once per adapter and reused.
 */
public class WheelView extends View {

    /**
     * Rows shown at once; the wheel's height is this many item heights.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION_MS = 300;
    private static final int LINE_COLOR = 0xFFDADADE;

    private WheelTextAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Measured from one item view and cached; 0 means not yet measured, and setViewAdapter resets
     * it.
     */
    private int mItemHeight;
    /** How far the items are moved from rest, in px; positive is down (towards earlier items). */
    private int mScrollingOffset;
    /**
     * True between onScrollingStarted and onScrollingFinished, so each is sent once per session.
     */
    private boolean mScrolling;
    /**
     * True while the settle animation runs, so its end finishes the session instead of starting
     * another settle.
     */
    private boolean mSettling;
    /**
     * The scroller's previous Y; mScrollStep passes on only the change since then.
     */
    private int mLastScrollerY;

    private final LinearLayout mItemsLayout;
    private final SparseArray<View> mItemViews = new SparseArray<>();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    private final Paint mLinePaint = new Paint();

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            // Each frame advances the scroller and applies the difference to the wheel.
            boolean more = mScroller.computeScrollOffset();
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollerY;
            mLastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // When the scroller ends, a fling may leave an offset to settle; the end of a settle,
            // or zero offset, ends the session.
            if (more && !mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (!mSettling && mScrollingOffset != 0) {
                settle();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during a fling or settle stops the wheel where it is.
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                    removeCallbacks(mScrollStep);
                }
                startScrolling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the finger's movement reversed, so it is negated: dragging down by
                // 30 px passes +30.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollerY = 0;
                mSettling = false;
                // The Y bounds are so wide that the list ends, enforced in doScroll, are what stop
                // the wheel.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                postOnAnimation(mScrollStep);
                return true;
            }
        });
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        mAdapter = adapter;
        // Cached views and height belong to the old adapter, so both are dropped. The current item
        // is cut to the new count without telling the listeners.
        mItemViews.clear();
        mItemHeight = 0;
        mScrollingOffset = 0;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(count - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to the item (kept within the adapter's range) and tells the changing listeners.
     */
    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // E.g. index 12 with 10 items becomes 9; any partial scroll is dropped.
        index = Math.max(0, Math.min(index, count - 1));
        mScrollingOffset = 0;
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Iterates over a copy, so a listener may add listeners while being told.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still consumes the touch.
        if (!isEnabled() || mAdapter == null || mAdapter.getItemsCount() == 0) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A fling started by this event keeps the scroller running and settles at its end.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            settle();
        }
        return true;
    }

    /**
     * Turns the wheel by delta px; the current item follows the item nearest the middle.
     */
    private void doScroll(int delta) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        mScrollingOffset += delta;
        // With item height 40, current item 5 of 10 and offset 0, a delta of +70 gives steps
        // round(1.75) = 2, position 3 and offset 70 - 80 = -10.
        int steps = Math.round(mScrollingOffset / (float) itemHeight);
        int position = mCurrentItem - steps;
        if (position < 0) {
            // Past the first item, steps is cut so it reaches exactly item 0; the excess stays in
            // the offset, which the next check limits.
            steps = mCurrentItem;
            position = 0;
        } else if (position > count - 1) {
            steps = mCurrentItem - (count - 1);
            position = count - 1;
        }
        // The remainder left after moving whole items.
        int offset = mScrollingOffset - steps * itemHeight;
        // At either end the wheel gives at most half an item.
        if (position == 0) {
            offset = Math.min(offset, itemHeight / 2);
        }
        if (position == count - 1) {
            offset = Math.max(offset, -itemHeight / 2);
        }
        if (position != mCurrentItem) {
            // setCurrentItem clears mScrollingOffset, so the offset is set again after it.
            setCurrentItem(position);
        }
        mScrollingOffset = offset;
        invalidate();
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Slides the wheel back so the current item is in the middle.
     */
    private void settle() {
        if (mScrollingOffset == 0) {
            finishScrolling();
            return;
        }
        mSettling = true;
        mLastScrollerY = 0;
        // Scrolls by -mScrollingOffset over 300 ms; the steps go through doScroll, bringing the
        // offset back to 0.
        mScroller.startScroll(0, 0, 0, -mScrollingOffset, SETTLE_DURATION_MS);
        postOnAnimation(mScrollStep);
    }

    private void finishScrolling() {
        mSettling = false;
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private int getItemHeight() {
        if (mItemHeight == 0 && mAdapter != null && mAdapter.getItemsCount() > 0) {
            // Only one item is measured; every row is then laid out at this height.
            View view = getItemView(Math.min(mCurrentItem, mAdapter.getItemsCount() - 1));
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = view.getMeasuredHeight();
        }
        return mItemHeight;
    }

    private View getItemView(int index) {
        View view = mItemViews.get(index);
        if (view == null) {
            // Views are created once per index, with null as the view to reuse, and stay cached
            // until the adapter changes.
            view = mAdapter.getItem(index, null, mItemsLayout);
            mItemViews.put(index, view);
        }
        return view;
    }

    /**
     * Stacks the items from one above the top row to one below the bottom row; slots past the
     * ends stay empty.
     */
    private void buildItems(int width, int itemHeight) {
        mItemsLayout.removeAllViews();
        // E.g. 5 visible items give half 3 and seven slots, current-3 to current+3; the extra row
        // at each side fills the gap while the offset moves.
        int half = mVisibleItems / 2 + 1;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View view;
            if (i < 0 || i >= mAdapter.getItemsCount()) {
                // An empty placeholder keeps every real item in its slot near the list ends.
                view = new View(getContext());
            } else {
                view = getItemView(i);
            }
            mItemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        // E.g. 5 items of 40 px give 200 px plus padding, then limited by what the parent allows.
        int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        if (mAdapter == null || mAdapter.getItemsCount() == 0 || itemHeight == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Rebuilt each frame, since the current item and the views around it may have changed.
        buildItems(width, itemHeight);
        float centerTop = (getHeight() - itemHeight) / 2f;
        int half = mVisibleItems / 2 + 1;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // Shifts so that slot half, the current item, sits at centerTop, then by the offset. E.g.
        // height 200 and item 40 give centerTop 80 and a shift of 80 - 120 + offset.
        canvas.translate(getPaddingLeft(), centerTop - half * itemHeight + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();
        // The two lines mark the middle slot; they are drawn after the clip is restored, over the
        // items.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
    }
}
