// Stand-in for the Alibaba IM SDK's YWChannel: the Application the IM stand-in runs in.
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

public class YWChannel {
    private static Application sApplication;

    static void setApplication(Application application) {
        sApplication = application;
    }

    /**
     * The Application given to YWAPI.init, else the one given to SysUtil.
     */
    public static Application getApplication() {
        return sApplication != null ? sApplication : SysUtil.getApplication();
    }
}
