// Stand-in for the Alibaba IM SDK's customer-service contact: the service account's user id (the stand-in has no
// service groups).
package com.alibaba.mobileim.conversation;

public class EServiceContact {
    private final String mUserId;

    public EServiceContact(String userId, int groupId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
