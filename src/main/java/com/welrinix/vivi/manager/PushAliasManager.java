/*
 * Binds a user id as the push alias of type "ViViChat" through the push agent held by the
 * application object; the result arrives asynchronously and is only logged.
 */
package com.welrinix.vivi.manager;

import android.text.TextUtils;

import com.umeng.message.UTrack;
import com.welrinix.vivi.IApplication;
import com.syvovia.common.LogUtil;

public class PushAliasManager {
    private static PushAliasManager instance;

    public static PushAliasManager getInstance() {
        if (instance == null) {
            instance = new PushAliasManager();
        }
        return instance;
    }

    public void addAlias(String userId) {
        // Null or empty ids are skipped, so no alias call is made.
        if (!TextUtils.isEmpty(userId)) {
            IApplication.getAppInstance().getPushAgent().setAlias(userId, "ViViChat", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    //b 是否成功 s: 返回消息
                    LogUtil.logError(" addAlias isSuccess ："+b);
                    LogUtil.logError(" addAlias message ："+s);
                }
            });
        }
    }
}
