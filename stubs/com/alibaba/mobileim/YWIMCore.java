// Stand-in for the Alibaba IM SDK's YWIMCore: the login, conversation, contact and cache services of one session.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;

public class YWIMCore {
    private final IYWLoginService mLoginService;
    private final IYWConversationService mConversationService;
    private final IYWContactService mContactService;
    private final CacheService mCacheService = new CacheService();

    YWIMCore(YWIMKit kit) {
        mLoginService = new IYWLoginService(kit.getUserId());
        mContactService = new IYWContactService();
        mConversationService = new IYWConversationService(kit, mContactService);
    }

    public IYWLoginService getLoginService() {
        return mLoginService;
    }

    public IYWConversationService getConversationService() {
        return mConversationService;
    }

    public IYWContactService getContactService() {
        return mContactService;
    }

    /**
     * Profile fetching and IM contacts live in the contact service too.
     */
    public IYWContactService getContactManager() {
        return mContactService;
    }

    public CacheService getCacheService() {
        return mCacheService;
    }

    public class CacheService {
        /**
         * Drops the cached contact profiles; conversations are kept, as the server keeps them.
         */
        public void clearCache(IWxCallback callback) {
            mContactService.clearContactInfoCache();
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
