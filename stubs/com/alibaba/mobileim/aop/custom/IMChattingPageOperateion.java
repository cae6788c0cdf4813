// Stand-in for the Alibaba IM SDK's chat-screen operation advice: the stand-in's chat screen
// (kit.chat.ChattingFragment) asks the advice bound to PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT about
// custom message views, the messages sent on opening, clicks and texts. The defaults keep the stand-in's own ways.
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

import java.util.List;

public class IMChattingPageOperateion {
    /** getCustomViewType's answer for a message shown by the default view. */
    public static final int DEFAULT_VIEW_TYPE = 0;
    /** getMessageShowAtLeftOrRight's answers. */
    public static final int SHOW_BY_AUTHOR = 0, SHOW_AT_LEFT = 1, SHOW_AT_RIGHT = 2;

    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    public boolean showDefaultBarItems(YWConversation conversation) {
        return true;
    }

    /**
     * True when the long click was handled.
     */
    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        return false;
    }

    /**
     * A text to send when the chat opens, or null.
     */
    public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
        return null;
    }

    /**
     * A message to send when the chat opens, or null. isConversationOpened: the conversation existed before.
     */
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation,
                                                     boolean isConversationOpened) {
        return null;
    }

    public int getCustomViewTypeCount() {
        return 0;
    }

    public int getCustomViewType(YWMessage message) {
        return DEFAULT_VIEW_TYPE;
    }

    public boolean needHideHead(int type) {
        return false;
    }

    public boolean needHideName(int type) {
        return false;
    }

    /**
     * The view for a message of a custom type, or null for the default view.
     */
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int type,
                              YWContactHeadLoadHelper headLoadHelper) {
        return null;
    }

    public boolean enableDoubleClickEnlargeMessageText(Fragment fragment) {
        return false;
    }

    /**
     * A phone number in a message was tapped; true when handled.
     */
    public boolean onNumberClick(Activity activity, String number, View view) {
        return false;
    }

    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation,
                                                        List<ReplyBarItem> originalItems) {
        return originalItems;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data, List<YWMessage> resultMessageList) {
        return false;
    }

    /**
     * The time shown above the messages; defaultHint is the stand-in's own text.
     */
    public String getCustomTimeString(Fragment fragment, YWConversation conversation, String defaultHint) {
        return defaultHint;
    }

    public String getSystemMessageContent(Fragment fragment, YWConversation conversation, String content) {
        return content;
    }

    /**
     * SHOW_BY_AUTHOR puts the user's own messages right and the others' left.
     */
    public int getMessageShowAtLeftOrRight(Fragment fragment, YWMessage message, YWConversation conversation,
                                           String userId) {
        return SHOW_BY_AUTHOR;
    }
}
