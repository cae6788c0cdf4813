// Stand-in for the Alibaba IM SDK's image helper: decodes the app's resources once and keeps the bitmaps.
package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.alibaba.mobileim.YWChannel;

public class YWIMImageUtils {
    private static final SparseArray<Bitmap> sCache = new SparseArray<>();

    public static Bitmap getFromCacheOrDecodeResource(int resId) {
        Bitmap bitmap = sCache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(YWChannel.getApplication().getResources(), resId);
            sCache.put(resId, bitmap);
        }
        return bitmap;
    }
}
