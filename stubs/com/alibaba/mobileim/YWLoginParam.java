// Stand-in for the Alibaba IM SDK's login parameters. The stand-in's server takes any password, so only the user
// id is kept.
package com.alibaba.mobileim;

public class YWLoginParam {
    private final String mUserId;

    private YWLoginParam(String userId) {
        mUserId = userId;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId);
    }

    public String getUserId() {
        return mUserId;
    }
}
