// Stand-in for the Alibaba IM SDK's AccountUtils: the IM's long user ids (the conversation ids) are the short user
// id behind a prefix.
package com.alibaba.mobileim.channel.util;

public class AccountUtils {
    private static final String LONG_ID_PREFIX = "ywim_";

    public static String getShortUserID(String longUserId) {
        if (longUserId != null && longUserId.startsWith(LONG_ID_PREFIX)) {
            return longUserId.substring(LONG_ID_PREFIX.length());
        }
        return longUserId;
    }

    public static String getLongUserID(String shortUserId) {
        return LONG_ID_PREFIX + shortUserId;
    }
}
