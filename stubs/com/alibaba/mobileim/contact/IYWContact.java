// Stand-in for the Alibaba IM SDK's contact: a user's id, app key, show name and avatar.
package com.alibaba.mobileim.contact;

public class IYWContact {
    private final String mUserId;
    private final String mAppKey;
    private final String mShowName;
    private final String mAvatarPath;

    IYWContact(String userId, String appKey, String showName, String avatarPath) {
        mUserId = userId;
        mAppKey = appKey;
        mShowName = showName;
        mAvatarPath = avatarPath;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    /**
     * The nickname, or null when the profile is not known.
     */
    public String getShowName() {
        return mShowName;
    }

    public String getAvatarPath() {
        return mAvatarPath;
    }
}
