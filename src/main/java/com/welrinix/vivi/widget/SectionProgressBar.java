/*
 * Sections are kept as cumulative break times in mBreakPoints. The drawn progress is the last
 * break point plus, while in START, the uptime elapsed since mStartedAt. Setters change volatile
 * fields or the locked list and call postInvalidate. onDraw reads them and, while recording and
 * below the total, schedules its own next frame, so the bar animates without further calls. A
 * positive total time is needed before anything beyond the background is drawn.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording progress across the total time: the recorded part, a mark at the end of each
 * section, and a mark at the first point (the shortest length allowed) until it is reached.
 * While the state is START the bar grows with the clock from the last break point.
 * The setters may be called from any thread.
 */
public class SectionProgressBar extends View {

    public enum State {
        START,
        PAUSE
    }

    private static final int COLOR_BACKGROUND = 0x33000000;
    private static final int COLOR_PROGRESS = 0xFFFF4F7A;
    private static final int COLOR_BREAK = 0xFFFFFFFF;
    private static final int COLOR_FIRST_POINT = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Times in ms from the start of recording, in the order added; guarded by its own lock because
     * setters may run on other threads.
     */
    private final List<Long> mBreakPoints = new ArrayList<>();
    private volatile State mState = State.PAUSE;
    private volatile long mTotalTime;
    private volatile long mFirstPointTime;
    /**
     * Uptime at which the running section began; reset on entering START and on each break change.
     */
    private volatile long mStartedAt;
    private float mBreakWidth;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBreakWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    public void setFirstPointTime(long millis) {
        mFirstPointTime = millis;
        postInvalidate();
    }

    public void setTotalTime(Context context, long millis) {
        mTotalTime = millis;
        mBreakWidth = 2 * context.getResources().getDisplayMetrics().density;
        postInvalidate();
    }

    public void setCurrentState(State state) {
        // Only a transition into START resets the clock; a repeated START keeps counting from the
        // earlier time.
        if (state == State.START && mState != State.START) {
            mStartedAt = SystemClock.uptimeMillis();
        }
        mState = state;
        postInvalidate();
    }

    public void addBreakPointTime(long millis) {
        synchronized (mBreakPoints) {
            mBreakPoints.add(millis);
        }
        // The running section ends here; a new one starts counting from this point.
        mStartedAt = SystemClock.uptimeMillis();
        postInvalidate();
    }

    public void removeLastBreakPoint() {
        synchronized (mBreakPoints) {
            if (!mBreakPoints.isEmpty()) {
                mBreakPoints.remove(mBreakPoints.size() - 1);
            }
        }
        // Restarting the clock makes the drawn progress drop back to the new last break point.
        mStartedAt = SystemClock.uptimeMillis();
        postInvalidate();
    }

    private long lastBreakPoint() {
        synchronized (mBreakPoints) {
            return mBreakPoints.isEmpty() ? 0 : mBreakPoints.get(mBreakPoints.size() - 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(COLOR_BACKGROUND);
        canvas.drawRect(0, 0, width, height, mPaint);
        // Without a total the per-ms scale would divide by zero, so only the background is shown.
        if (mTotalTime <= 0) {
            return;
        }
        // E.g. breaks at 3000 and 5000 ms with START entered 1200 ms ago give 6200 ms; with a
        // 10000 ms total on a 500 px bar, that is 310 px.
        long current = lastBreakPoint();
        if (mState == State.START) {
            current += SystemClock.uptimeMillis() - mStartedAt;
        }
        current = Math.min(current, mTotalTime);
        float perMs = width / (float) mTotalTime;

        mPaint.setColor(COLOR_PROGRESS);
        canvas.drawRect(0, 0, current * perMs, height, mPaint);

        mPaint.setColor(COLOR_BREAK);
        synchronized (mBreakPoints) {
            for (long point : mBreakPoints) {
                float x = point * perMs;
                // Each mark is drawn just left of its point, inside the recorded part.
                canvas.drawRect(x - mBreakWidth, 0, x, height, mPaint);
            }
        }
        // The minimum mark is drawn just right of its point and disappears once progress reaches
        // it.
        if (current < mFirstPointTime) {
            mPaint.setColor(COLOR_FIRST_POINT);
            float x = mFirstPointTime * perMs;
            canvas.drawRect(x, 0, x + mBreakWidth, height, mPaint);
        }
        // Redraws every frame only while growing; once paused or at the total, drawing stops until
        // a setter posts again.
        if (mState == State.START && current < mTotalTime) {
            postInvalidateOnAnimation();
        }
    }
}
