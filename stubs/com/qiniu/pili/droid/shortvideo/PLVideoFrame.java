// Stand-in for the Qiniu short-video SDK's captured camera frame.
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

/**
 * Wraps a ready bitmap and its recorded-time stamp in milliseconds.
 */
public class PLVideoFrame {
    private final Bitmap mBitmap;
    private final long mTimestampMs;

    PLVideoFrame(Bitmap bitmap, long timestampMs) {
        mBitmap = bitmap;
        mTimestampMs = timestampMs;
    }

    public int getWidth() {
        return mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap.getHeight();
    }

    public long getTimestampMs() {
        return mTimestampMs;
    }

    public Bitmap toBitmap() {
        return mBitmap;
    }
}
