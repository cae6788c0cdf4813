package com.welrinix.vivi.util;

/**
 * Tells characters that take two columns (CJK, full-width forms) from the rest.
 */
public class CharWidthUtil {

    public static boolean isWideChar(char c) {
        return (c >= 0x1100 && c <= 0x115F)
                || (c >= 0x2E80 && c <= 0xA4CF)
                || (c >= 0xAC00 && c <= 0xD7A3)
                || (c >= 0xF900 && c <= 0xFAFF)
                || (c >= 0xFE30 && c <= 0xFE4F)
                || (c >= 0xFF00 && c <= 0xFF60)
                || (c >= 0xFFE0 && c <= 0xFFE6);
    }

    public static boolean isFullWidth(char c) {
        return isWideChar(c);
    }
}
