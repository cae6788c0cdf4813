// Stand-in for the Alibaba IM SDK's conversation service: one user's conversations kept in memory (list, unread
// counts, the top conversation), its listeners, and the arrival of messages from the stand-in server.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.StandInServer;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.utility.IMNotificationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IYWConversationService {
    private final YWIMKit mKit;
    private final IYWContactService mContactService;
    private final Map<String, YWConversation> mConversations = new LinkedHashMap<>();
    private final List<IYWP2PPushListener> mP2PPushListeners = new ArrayList<>();
    private final List<IYWConversationListener> mConversationListeners = new ArrayList<>();
    private final ConversationCreater mConversationCreater = new ConversationCreater();
    private YWConversation mTopConversation;
    private YWConversation mOpenConversation;

    public IYWConversationService(YWIMKit kit, IYWContactService contactService) {
        mKit = kit;
        mContactService = contactService;
    }

    public int getAllUnreadCount() {
        int count = 0;
        for (YWConversation conversation : mConversations.values()) {
            count += conversation.getUnreadCount();
        }
        return count;
    }

    public void addP2PPushListener(IYWP2PPushListener listener) {
        mP2PPushListeners.add(listener);
    }

    public void removeP2PPushListener(IYWP2PPushListener listener) {
        mP2PPushListeners.remove(listener);
    }

    public void addConversationListener(IYWConversationListener listener) {
        mConversationListeners.add(listener);
    }

    public void removeConversationListener(IYWConversationListener listener) {
        mConversationListeners.remove(listener);
    }

    public ConversationCreater getConversationCreater() {
        return mConversationCreater;
    }

    /**
     * The conversation with the user, or null when there is none.
     */
    public YWConversation getConversationByUserId(String userId) {
        return mConversations.get(userId);
    }

    /**
     * The conversation stays first in the list.
     */
    public void setTopConversation(YWConversation conversation) {
        mTopConversation = conversation;
        notifyConversationChanged();
    }

    public void deleteConversation(YWConversation conversation) {
        mConversations.values().remove(conversation);
        if (mTopConversation == conversation) {
            mTopConversation = null;
        }
        notifyConversationChanged();
    }

    /**
     * The conversations that hold a message: the top one first, then the latest first.
     */
    public List<YWConversation> getConversationList() {
        List<YWConversation> list = new ArrayList<>();
        for (YWConversation conversation : mConversations.values()) {
            if (conversation.getLastestMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<YWConversation>() {
            @Override
            public int compare(YWConversation a, YWConversation b) {
                if (a != b && (a == mTopConversation || b == mTopConversation)) {
                    return a == mTopConversation ? -1 : 1;
                }
                return Long.compare(b.getLastestMessage().getSequence(), a.getLastestMessage().getSequence());
            }
        });
        return list;
    }

    /**
     * A message from fromUserId arrives (see StandInServer.deliverMessage). A black-listed sender's message is
     * dropped. Otherwise it is kept (a transparent one is not), counted unread unless its chat screen is open,
     * and the conversation listeners are told; while the user is logged in the P2P push listeners get it and,
     * outside its open chat screen, it is notified.
     */
    public void receiveMessage(String fromUserId, YWMessage message) {
        if (mContactService.isBlackContact(fromUserId)) {
            return;
        }
        YWConversation conversation = getOrCreateConversation(fromUserId, mKit.getAppKey());
        message.stamp(fromUserId, getAuthorName(fromUserId));
        boolean open = conversation == mOpenConversation;
        if (!message.isTransparent()) {
            conversation.addMessage(message, !open);
            notifyConversationChanged();
        }
        if (!mKit.getLoginService().isLoggedIn()) {
            return;
        }
        IYWContact contact = ((YWP2PConversationBody) conversation.getConversationBody()).getContact();
        for (IYWP2PPushListener listener : new ArrayList<>(mP2PPushListeners)) {
            listener.onPushMessage(contact, Collections.singletonList(message));
        }
        if (!open && !message.isTransparent() && mKit.isEnableNotification()) {
            IMNotificationUtils.getInstance().showNotification(conversation, message, conversation.getUnreadCount());
        }
    }

    /**
     * The chat screen showing conversation (null when none): its messages are read, and arriving ones stay read.
     */
    public void setOpenConversation(YWConversation conversation) {
        mOpenConversation = conversation;
        if (conversation != null && conversation.getUnreadCount() > 0) {
            conversation.markRead();
            notifyConversationChanged();
        }
    }

    String getOwnerUserId() {
        return mKit.getUserId();
    }

    String getAuthorName(String userId) {
        YWProfileInfo info = StandInServer.getProfile(userId);
        return info != null && info.nick != null && !info.nick.isEmpty() ? info.nick : userId;
    }

    void notifyConversationChanged() {
        for (IYWConversationListener listener : new ArrayList<>(mConversationListeners)) {
            listener.onItemUpdated();
        }
    }

    private YWConversation getOrCreateConversation(String userId, String appKey) {
        YWConversation conversation = mConversations.get(userId);
        if (conversation == null) {
            conversation = new YWConversation(this, mContactService, userId, appKey);
            mConversations.put(userId, conversation);
        }
        return conversation;
    }

    public class ConversationCreater {
        public YWConversation createConversationIfNotExist(IYWContact contact) {
            return getOrCreateConversation(contact.getUserId(), contact.getAppKey());
        }
    }
}
