/*
 * Paints the image by filling a circle with a BitmapShader, so nothing outside the circle is
 * drawn. setupShader builds the shader from the bitmap that toBitmap supplies and scales it to
 * cover the area inside the padding. The drawable and size the shader was made for are kept in
 * fields, and onDraw compares against them.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws its image cropped to the centre and clipped to the largest circle that fits inside the
 * padding. Any drawable works: one that is not a bitmap is drawn into one first.
 */
public class CircleImageView extends ImageView {

    /**
     * Anti-aliasing smooths the edge of the circle.
     */
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    /**
     * The drawable and content size the current shader was built for.
     */
    private Drawable mShaderDrawable;
    private int mShaderWidth;
    private int mShaderHeight;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable or no room inside the padding, nothing is drawn.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // The shader is rebuilt only when the drawable or the size changes.
        if (drawable != mShaderDrawable || width != mShaderWidth || height != mShaderHeight) {
            if (!setupShader(drawable, width, height)) {
                return;
            }
        }
        // The radius is half the shorter side, so content of 200 by 120 gives a circle of radius
        // 60 in the middle.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mBitmapPaint);
    }

    private boolean setupShader(Drawable drawable, int width, int height) {
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null) {
            return false;
        }
        // CLAMP would repeat edge pixels past the bitmap, but the cover scale below fills the
        // whole content area with the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Taking the larger ratio makes the bitmap cover the area, cropping the overflow. A 400 by
        // 200 bitmap in 100 by 100 content gives max(0.25, 0.5) = 0.5, so it becomes 200 by 100.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap inside the padding: in that example x moves by (100 - 200) / 2
        // = -50 and y by 0, so the middle of the bitmap lies under the circle.
        mShaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        // Recorded only after success, so the next onDraw with the same drawable and size reuses
        // this shader.
        mShaderDrawable = drawable;
        mShaderWidth = width;
        mShaderHeight = height;
        return true;
    }

    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // A bitmap drawable's own bitmap is used directly, at its own size; the shader matrix
            // does the scaling.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size of their own (e.g. colours) are drawn at the view's size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // ARGB_8888 keeps alpha, so transparent parts of the drawable stay transparent inside the
        // circle.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
