// Stand-in for the Alibaba IM SDK's login service: accepts the session's own user, reports through IWxCallback
// and keeps whether the user is logged in.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
    public static final int ERROR_WRONG_USER = 1;

    private final String mUserId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLoggedIn;

    IYWLoginService(String userId) {
        mUserId = userId;
    }

    /**
     * Reports progress at once and the result on the main thread, as an answer from the server would come.
     */
    public void login(final YWLoginParam param, final IWxCallback callback) {
        callback.onProgress(0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(param.getUserId()) || !param.getUserId().equals(mUserId)) {
                    callback.onError(ERROR_WRONG_USER, "wrong user");
                    return;
                }
                mLoggedIn = true;
                callback.onSuccess();
            }
        });
    }

    public void logout(IWxCallback callback) {
        mLoggedIn = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }
}
