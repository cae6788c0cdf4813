/*
 * Measures and empties the app's internal cache folder and, when external storage is mounted, the
 * external cache folder too. getTotalCacheSize adds up file lengths recursively and formats the
 * sum with getFormatSize. clearCache deletes everything inside both folders but keeps the folders
 * themselves.
 */
package com.welrinix.vivi.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // When external storage is not mounted, only the internal cache is counted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * A file gives its length, a folder the sum of its children, and a null or missing path gives
     * 0. If listFiles returns null, the folder counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes depth first: each child's contents go before the child, because a directory that
     * still has entries cannot be deleted. The folder passed in is kept. For a plain file this
     * returns at once and the caller deletes it.
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }

    /**
     * E.g. 0 gives "0k", 1536 gives "1.5k", 3 MB gives "3.0M".
     */
    private static String getFormatSize(long size) {
        // Each step divides by 1024. For example, 5,000,000 bytes gives about 4882.8 kb and then
        // about 4.77 mb, so the result is "4.8M". Locale.US keeps the decimal point a dot on any
        // device language.
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0k";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.1fk", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.1fM", mb);
        }
        return String.format(Locale.US, "%.1fG", gb);
    }
}
