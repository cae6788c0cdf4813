// Stand-in for the Umeng share SDK's sign-in service: a plain stand-in with no third-party app behind it.
// Signing in answers the UMAuthListener on the main thread with a fixed stand-in account for the platform
// (keys "uid", "openid" and "accessToken"), the same on every call.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // 0 is the SDK's action code for authorizing.
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // 2 is the SDK's action code for reading the profile.
        answer(platform, 2, listener);
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                String id = "standin_" + platform.name().toLowerCase();
                Map<String, String> data = new HashMap<>();
                data.put("uid", id);
                data.put("openid", id);
                data.put("accessToken", "standin_token_" + platform.name().toLowerCase());
                listener.onComplete(platform, action, data);
            }
        });
    }

    /**
     * No third-party app is started by the stand-in, so no result comes back for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Drops the answers not yet delivered, so no listener of a closed screen is called.
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
