// Stand-in for the Alibaba IM SDK's log: writes to the Android log.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class YWLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
