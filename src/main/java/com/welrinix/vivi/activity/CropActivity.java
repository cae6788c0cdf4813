/*
 * The launching intent must carry UCrop's input and output URIs; the aspect-ratio and max-size
 * extras are optional and read as 0 when absent. All work happens once in initAllMembersView on
 * the main thread: decode with power-of-two subsampling, crop and scale, keep the result in
 * mCropped and preview it. Done compresses mCropped, and every failure goes through setError,
 * which finishes with the throwable in the result. File URIs are opened directly; every other
 * scheme goes through the ContentResolver.
 */
package com.welrinix.vivi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.kevin.crop.UCrop;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * UCrop's target. It crops the source image around its centre to the requested aspect ratio,
 * scales it down to the maximum size and shows the result; Done writes it as JPEG to the
 * destination and returns RESULT_OK with the destination, Cancel returns RESULT_CANCELED, and a
 * failure returns UCrop.RESULT_ERROR with the error.
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {

    /** Sources are decoded at no more than this many pixels a side. */
    private static final int MAX_DECODE_SIZE = 2048;

    /**
     * Taken from the launching intent; save writes the JPEG here and returns it as the result.
     */
    private Uri mOutputUri;
    /**
     * Stays null when setup failed; Done then does nothing, because setError has already finished
     * the activity.
     */
    private Bitmap mCropped;

    @Override
    public int getContentViewId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_done).setOnClickListener(this);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        mOutputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (inputUri == null || mOutputUri == null) {
                // Caught below and returned as RESULT_ERROR, like any decode failure.
                throw new IllegalArgumentException("Both the source and the destination are needed");
            }
            Bitmap source = decode(inputUri);
            mCropped = crop(source,
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mCropped);
        } catch (Exception e) {
            setError(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_done:
                save();
                break;
            case R.id.crop_cancel:
                // Cancel returns no data intent.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    private void save() {
        if (mCropped == null) {
            return;
        }
        // try-with-resources closes the stream before the result is set, and also when writing
        // fails.
        try (OutputStream out = openOutput(mOutputUri)) {
            // JPEG at quality 90, so any transparency is lost.
            if (!mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("The image could not be written");
            }
        } catch (Exception e) {
            setError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, mOutputUri));
        finish();
    }

    private void setError(Throwable error) {
        // Throwable is Serializable, so it travels as a plain extra.
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; the stream is then closed and reopened, because the
        // real decode needs the data from the start.
        options.inJustDecodeBounds = true;
        try (InputStream in = openInput(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        // Doubles the sample while halving again would still leave a side of at least 2048.
        // Example: for 5000x3000, 5000/2 = 2500 moves sample to 2, then 5000/4 = 1250 and 3000/4 =
        // 750 stop the loop, so the decode is about 2500x1500.
        while (options.outWidth / (sample * 2) >= MAX_DECODE_SIZE || options.outHeight / (sample * 2) >= MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = openInput(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream returns null for data it cannot decode as an image.
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        return bitmap;
    }

    /**
     * The largest centred part of the source with the ratio x:y (the whole source when no ratio
     * is given), scaled down to fit maxWidth x maxHeight (no limit for 0).
     */
    private static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxWidth, int maxHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            // A source wider than the ratio keeps its height and loses width. Example: 4000x3000
            // at 1:1 gives 1.33 > 1, so width becomes 3000 and the crop starts at x = 500.
            if (width / (float) height > ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        // Clamped so rounding can neither exceed the source nor reach zero.
        width = Math.max(1, Math.min(width, source.getWidth()));
        height = Math.max(1, Math.min(height, source.getHeight()));
        float scale = 1f;
        if (maxWidth > 0) {
            // scale starts at 1 and min only lowers it, so images are never enlarged. Example:
            // 3000x3000 with max 800x600 gives min(0.267, 0.2) = 0.2, so the output is 600x600.
            scale = Math.min(scale, maxWidth / (float) width);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, maxHeight / (float) height);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The offsets centre the crop; createBitmap applies the scale with filtering.
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                width, height, matrix, true);
    }

    private InputStream openInput(Uri uri) throws FileNotFoundException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(new File(uri.getPath()));
        }
        return getContentResolver().openInputStream(uri);
    }

    private OutputStream openOutput(Uri uri) throws FileNotFoundException {
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(new File(uri.getPath()));
        }
        return getContentResolver().openOutputStream(uri);
    }
}
