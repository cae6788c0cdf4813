/*
 * Wraps one private SharedPreferences file in a lazily created singleton, opened with the instance
 * from IApplication.getAppInstance(). Writes use apply, which changes the in-memory values at once
 * and saves to disk in the background, so a read right after a put already sees the new value.
 */
package com.welrinix.vivi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrinix.vivi.IApplication;

/**
 * The app's settings and flags, kept in one SharedPreferences file.
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "vivi_prefs";
    private static PrefsHelper instance;
    private SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that simultaneous first calls still create only one instance. The
     * application instance must exist by the time of the first call.
     */
    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper(IApplication.getAppInstance());
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Removes every key in the file, so later reads return the defaults passed to them.
     */
    public void clearAll() {
        prefs.edit().clear().apply();
    }
}
