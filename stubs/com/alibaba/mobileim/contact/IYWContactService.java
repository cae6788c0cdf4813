// Stand-in for the Alibaba IM SDK's contact service: profiles fetched from the stand-in server and cached in
// memory, the black list (whose users' messages are dropped), and the chat screen's head-click listener.
package com.alibaba.mobileim.contact;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.StandInServer;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IYWContactService {
    public static final int ERROR_BLACK_LIST_DISABLED = 1;

    private final Map<String, IYWContact> mProfileCache = new HashMap<>();
    private final Set<String> mBlackList = new HashSet<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mBlackListEnabled;
    private IYWContactHeadClickListener mHeadClickListener;

    public IYWContactService() {
    }

    public void enableBlackList() {
        mBlackListEnabled = true;
    }

    /**
     * The cached profile, or null until fetchUserProfile has fetched it.
     */
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        return mProfileCache.get(userId);
    }

    /**
     * The user as the IM server knows them, or null for a user with no profile there.
     */
    public IYWContact getWXIMContact(String userId) {
        YWProfileInfo info = StandInServer.getProfile(userId);
        return info == null ? null : new IYWContact(userId, null, info.nick, info.icon);
    }

    /**
     * Answers on the main thread with the list of the profiles the server has, and caches them.
     */
    public void fetchUserProfile(final List<String> userIds, final String appKey, final IWxCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<YWProfileInfo> profiles = new ArrayList<>();
                for (String userId : userIds) {
                    YWProfileInfo info = StandInServer.getProfile(userId);
                    if (info != null) {
                        profiles.add(info);
                        mProfileCache.put(userId, new IYWContact(userId, appKey, info.nick, info.icon));
                    }
                }
                callback.onSuccess(profiles);
            }
        });
    }

    public void addBlackContact(String userId, String appKey, IWxCallback callback) {
        if (!mBlackListEnabled) {
            callback.onError(ERROR_BLACK_LIST_DISABLED, "black list not enabled");
            return;
        }
        mBlackList.add(userId);
        callback.onSuccess();
    }

    public void removeBlackContact(String userId, String appKey, IWxCallback callback) {
        if (!mBlackListEnabled) {
            callback.onError(ERROR_BLACK_LIST_DISABLED, "black list not enabled");
            return;
        }
        mBlackList.remove(userId);
        callback.onSuccess();
    }

    public boolean isBlackContact(String userId) {
        return mBlackListEnabled && mBlackList.contains(userId);
    }

    public void clearContactInfoCache(String userId, String appKey) {
        mProfileCache.remove(userId);
    }

    public void clearContactInfoCache() {
        mProfileCache.clear();
    }

    public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
        mHeadClickListener = listener;
    }

    public IYWContactHeadClickListener getContactHeadClickListener() {
        return mHeadClickListener;
    }
}
