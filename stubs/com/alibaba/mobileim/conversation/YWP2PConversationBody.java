// Stand-in for the Alibaba IM SDK's one-to-one conversation body: the other user as a contact.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWContactFactory;

public class YWP2PConversationBody extends YWConversationBody {
    private final IYWContactService mContactService;
    private final String mUserId;
    private final String mAppKey;

    YWP2PConversationBody(IYWContactService contactService, String userId, String appKey) {
        mContactService = contactService;
        mUserId = userId;
        mAppKey = appKey;
    }

    /**
     * The cached profile, else the server's, else a contact with the id alone.
     */
    public IYWContact getContact() {
        IYWContact contact = mContactService.getContactProfileInfo(mUserId, mAppKey);
        if (contact == null) {
            contact = mContactService.getWXIMContact(mUserId);
        }
        return contact != null ? contact : YWContactFactory.createAPPContact(mUserId, mAppKey);
    }
}
