/*
 * Answers language and region questions from the default Locale. The exception is
 * isChineseLanguage, which reads the locale of the given context's configuration, so the two
 * checks can disagree when that configuration has its own locale.
 */
package com.welrinix.vivi.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * The language and region the app runs in.
 */
public class LanguageUtil {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isChinese() {
        // Compares only the language code, so any zh locale counts, whatever its region.
        return Locale.CHINESE.getLanguage().equals(getLanguage());
    }

    public static boolean isChineseLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }

    /**
     * True in mainland China.
     */
    public static boolean isDomestic() {
        // Compares only the country code with CN and ignores the language, so an English locale
        // for China also counts.
        return Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }

    public static boolean isRtl() {
        // The direction is worked out from the default locale; Arabic or Hebrew, for example,
        // gives RTL.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
