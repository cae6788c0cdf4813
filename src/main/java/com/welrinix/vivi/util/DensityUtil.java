/*
 * Converts dp and sp to pixels with the display's density factors, and reads the screen width and
 * the wired headset state. dp2px and dpToPx only call dip2px.
 */
package com.welrinix.vivi.util;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;

/**
 * Unit conversions and screen facts.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of cutting off the
        // fraction: 3 dp at density 2.625 is 7.875, plus 0.5 is 8.375, giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also includes the user's font size setting, so text sizes follow it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        // Resources.getSystem() needs no Context; the width is in pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isHeadsetPlugged(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }
}
