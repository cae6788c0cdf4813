// Stand-in for the Alibaba IM SDK's TCMS foreground service switch. The stand-in runs no push service, so the
// switch is only kept.
package com.alibaba.tcms.service;

public class WXForegroundBaseService {
    private static boolean sEnableForeground = true;

    public static void setEnableForeground(boolean enable) {
        sEnableForeground = enable;
    }
}
