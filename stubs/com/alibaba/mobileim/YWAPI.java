// Stand-in for the Alibaba IM SDK's entry point: init keeps the Application, getIMKitInstance hands out the
// in-memory IM session of a user (see StandInServer).
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {

    public static void init(Application application, String appKey) {
        YWChannel.setApplication(application);
    }

    /**
     * The same user always gets the same kit, so conversations survive logout and a new login.
     */
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return StandInServer.getKit(userId, appKey);
    }
}
