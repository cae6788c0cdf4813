/*
 * Draws a recording progress bar: a track across the view, a fill whose length is
 * curPosition/totalDur of the width, a needle bitmap centred on the fill's end, and the elapsed
 * time as mm:ss beneath it. Callers set the total with setTotalDuration and push positions through
 * updatePosition. updatePosition redraws the bar and, once the position reaches the total, marks
 * the bar full and notifies the ProgressListener. onMeasure records the sizes that every draw step
 * reads.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welrinix.vivi.R;
import com.welrinix.vivi.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class RecordProgressBar extends View {
    private Paint bacPaint;
    private Paint positionPaint;
    private Paint linePaint;
    private Paint textPaint;
    private RectF progressRect;
    private Rect bacRect;
    private Rect needle;
    private RectF needleRect;
    private Bitmap needleBitmap;
    private int viewHeight;
    private int progressHeight;
    private int bottomHeight;
    private int progressWidth;
    private long totalDur = 0;
    private long curPosition = 0;
    private SimpleDateFormat timeFormat;
    private ProgressListener mProgressListener;
    private int width;
    private int textSize;
    /**
     * Set once the position reaches the total and cleared only by reset.
     */
    private boolean isFull;

    public RecordProgressBar(Context context) {
        super(context);
        initView();
    }

    public RecordProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        totalDur = 5000;
        curPosition = 100;
        progressWidth = DensityUtil.dp2px(getContext(), 10);
        bottomHeight = DensityUtil.dp2px(getContext(), 20);
        bacPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bacPaint.setColor(Color.rgb(82, 83, 83));
        positionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        positionPaint.setColor(getContext().getResources().getColor(R.color.lightblue));
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#5D5D5D"));
        linePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 0.5f));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSize = DensityUtil.sp2px(getContext(), 12);
        textPaint.setTextSize(textSize);
        textPaint.setColor(getResources().getColor(R.color.text_11));
        timeFormat = new SimpleDateFormat("mm:ss");
        // durations are formatted as elapsed time, so no local offset may apply
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        progressRect = new RectF();
        bacRect = new Rect();
        needleRect = new RectF();
        // Decoded once; needle is the bitmap's full source rectangle, so needle.right is the
        // bitmap width in pixels.
        needleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.timeaxis_icon);
        needle = new Rect(0, 0, needleBitmap.getWidth(), needleBitmap.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come straight from the measure specs. The bar area is the height above the bottom
        // strip that holds the time text: a 100 px tall view with a 40 px strip leaves
        // progressHeight 60.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        progressHeight = viewHeight - bottomHeight;
    }

    public void updatePosition(long position) {
        curPosition = position;
        // postInvalidate lets positions be pushed from a thread other than the UI thread.
        this.postInvalidate();
        // The listener fires on every update at or past the total, not only the first.
        if (curPosition >= totalDur) {
            isFull = true;
            if (mProgressListener != null)
                mProgressListener.onFull();
        }
    }

    public void setTotalDuration(long totalDuration) {
        totalDur = totalDuration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: drawPosition sets progressRect before drawNeedle reads it, and drawNeedle
        // sets needleRect before drawText reads it.
        drawLine(canvas);
        drawBac(canvas);
        drawPosition(canvas);
        drawNeedle(canvas);
        drawText(canvas);
        super.onDraw(canvas);
    }

    private void drawText(Canvas canvas) {
        if (!isFull) {
            // The format reads curPosition as milliseconds, so 65000 prints 01:05. The baseline
            // sits one text size below the needle's bottom, inside the bottom strip, and the text
            // starts at the needle's right edge.
            canvas.drawText(timeFormat.format(curPosition), needleRect.right, needleRect.bottom + textSize, textPaint);
        } else {
            // When full, needleRect is no longer updated, so its last bottom still sets the
            // baseline. x is the width less the measured width of "00:00" and 5 px, which keeps
            // the text inside the right edge.
            canvas.drawText(timeFormat.format(curPosition), width - textPaint.measureText("00:00") - 5, needleRect.bottom + textSize, textPaint);
        }
    }

    private void drawLine(Canvas canvas) {
        canvas.drawLine(0, viewHeight - bottomHeight, width, viewHeight - bottomHeight, linePaint);
    }

    private void drawNeedle(Canvas canvas) {
        if (!isFull) {
            // needle.right / 2 is integer division. A 20 px wide needle with a fill ending at 200
            // spans 190 to 210, centred on the fill's end.
            needleRect.left = progressRect.right - needle.right / 2;
            needleRect.top = 0;
            needleRect.right = needleRect.left + needle.right;
            needleRect.bottom = progressHeight;
            canvas.drawBitmap(needleBitmap, needle, needleRect, null);
        }
    }

    private void drawPosition(Canvas canvas) {
        progressRect.left = 0;
        // With totalDur 5000, curPosition 2500 and width 400, the fill ends at 200.
        progressRect.right = (curPosition / (float) totalDur) * width;
        // Centres the bar vertically in the bar area using integer division: a 60 px area and a 20
        // px bar give top 20 and bottom 40.
        progressRect.top = (progressHeight - progressWidth) / 2;
        progressRect.bottom = progressRect.top + progressWidth;
        canvas.drawRect(progressRect, positionPaint);
    }

    private void drawBac(Canvas canvas) {
        bacRect.left = 0;
        bacRect.top = (progressHeight - progressWidth) / 2;
        bacRect.right = width;
        bacRect.bottom = bacRect.top + progressWidth;
        canvas.drawRect(bacRect, bacPaint);
    }

    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    public interface ProgressListener {
        void onFull();
    }

    /**
     * Nothing is invalidated here. The view redraws on the next updatePosition call. The total
     * duration stays until a new one is set.
     */
    public void reset() {
        curPosition = 0;
        isFull = false;
    }
}
