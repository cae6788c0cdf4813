// Stand-in for the Alibaba IM SDK's YWIMKit: one user's IM session (core, contacts, login) and the Intent of the
// stand-in's chat screen.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.kit.chat.ChattingActivity;

public class YWIMKit {
    private final String mUserId;
    private String mAppKey;
    private final YWIMCore mIMCore;
    private boolean mEnableNotification = true;

    YWIMKit(String userId, String appKey) {
        mUserId = userId;
        mAppKey = appKey;
        mIMCore = new YWIMCore(this);
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public YWIMCore getIMCore() {
        return mIMCore;
    }

    public IYWContactService getContactService() {
        return mIMCore.getContactService();
    }

    public IYWLoginService getLoginService() {
        return mIMCore.getLoginService();
    }

    /**
     * Opens the stand-in's chat screen with the given user.
     */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        return ChattingActivity.createIntent(YWChannel.getApplication(), mUserId, userId, appKey);
    }

    public Intent getChattingActivityIntent(EServiceContact contact) {
        return getChattingActivityIntent(contact.getUserId(), mAppKey);
    }

    /**
     * Whether a message that arrives outside its open chat screen shows a notification.
     */
    public void setEnableNotification(boolean enable) {
        mEnableNotification = enable;
    }

    public boolean isEnableNotification() {
        return mEnableNotification;
    }

    /**
     * The app registers no cross-app profile callback.
     */
    public IYWCrossContactProfileCallback getCrossProfileCallback() {
        return null;
    }

    /**
     * The app registers no profile callback.
     */
    public IYWContactProfileCallback getProfileCallback() {
        return null;
    }
}
