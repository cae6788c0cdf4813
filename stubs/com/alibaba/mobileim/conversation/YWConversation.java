// Stand-in for the Alibaba IM SDK's conversation: one user's messages with another user, kept in memory with an
// unread count, and its sender and loader.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.StandInServer;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContactService;

import java.util.ArrayList;
import java.util.List;

public class YWConversation {
    private final IYWConversationService mService;
    private final String mConversationId;
    private final YWP2PConversationBody mBody;
    private final List<YWMessage> mMessages = new ArrayList<>();
    private final MessageSender mMessageSender = new MessageSender();
    private final MessageLoader mMessageLoader = new MessageLoader();
    private int mUnreadCount;

    YWConversation(IYWConversationService service, IYWContactService contactService, String userId, String appKey) {
        mService = service;
        mConversationId = AccountUtils.getLongUserID(userId);
        mBody = new YWP2PConversationBody(contactService, userId, appKey);
    }

    /**
     * The other user's long id.
     */
    public String getConversationId() {
        return mConversationId;
    }

    public YWConversationType getConversationType() {
        return YWConversationType.P2P;
    }

    public YWConversationBody getConversationBody() {
        return mBody;
    }

    /**
     * The user whose conversation this is.
     */
    public String getOwnerUserId() {
        return mService.getOwnerUserId();
    }

    /**
     * The last message kept, or null for an empty conversation.
     */
    public YWMessage getLastestMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public MessageSender getMessageSender() {
        return mMessageSender;
    }

    public MessageLoader getMessageLoader() {
        return mMessageLoader;
    }

    void addMessage(YWMessage message, boolean unread) {
        mMessages.add(message);
        if (unread) {
            mUnreadCount++;
        }
    }

    void markRead() {
        mUnreadCount = 0;
    }

    public class MessageSender {
        /**
         * Sends from the conversation's owner: the message is kept (unless transparent), a copy is delivered to the
         * other user and the callback, which may be null, is told of success with the message.
         */
        public void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback callback) {
            message.stamp(mService.getOwnerUserId(), mService.getAuthorName(mService.getOwnerUserId()));
            if (!message.isTransparent()) {
                mMessages.add(message);
                mService.notifyConversationChanged();
            }
            StandInServer.deliverMessage(mService.getOwnerUserId(), AccountUtils.getShortUserID(mConversationId),
                    new YWMessage(message.getSubType(), message.getMessageBody()));
            if (callback != null) {
                callback.onSuccess(message);
            }
        }
    }

    public class MessageLoader {
        public List<YWMessage> getMessages() {
            return new ArrayList<>(mMessages);
        }

        public void deleteAllMessage() {
            mMessages.clear();
            mUnreadCount = 0;
            mService.notifyConversationChanged();
        }
    }
}
