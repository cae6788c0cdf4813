// Stand-in for the Alibaba IM SDK's SysUtil: holds the Application and tells the app's processes apart by name.
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public class SysUtil {
    private static final String TCMS_PROCESS_SUFFIX = ":TcmsService";
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        String name = getProcessName(context);
        return name != null && name.endsWith(TCMS_PROCESS_SUFFIX);
    }

    /**
     * True when no Application is set yet or the process name is not known.
     */
    public static boolean isMainProcess() {
        if (sApplication == null) {
            return true;
        }
        String name = getProcessName(sApplication);
        return name == null || name.equals(sApplication.getPackageName());
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
