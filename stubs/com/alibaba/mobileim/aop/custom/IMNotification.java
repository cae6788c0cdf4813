// Stand-in for the Alibaba IM SDK's notification advice: the IM stand-in asks the advice bound to
// PointCutEnum.NOTIFICATION_POINTCUT how to notify a message that arrives (utility.IMNotificationUtils shows it).
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.content.Intent;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.ChattingActivity;

public class IMNotification {

    public IMNotification(Pointcut pointcut) {
    }

    /**
     * A quiet notification neither sounds nor vibrates.
     */
    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    /**
     * Opens the stand-in's chat screen with the conversation's user.
     */
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message,
                                              int contactHeadLoadStatus) {
        Intent intent = ChattingActivity.createIntent(YWChannel.getApplication(), conversation.getOwnerUserId(),
                AccountUtils.getShortUserID(conversation.getConversationId()), null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    public String getAppName() {
        Context context = YWChannel.getApplication();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 0 plays the default notification sound.
     */
    public int getNotificationSoundResId() {
        return 0;
    }

    /**
     * "author:content" for one message, else the count.
     */
    public String getTicker(YWConversation conversation, YWMessage message, int messageCount) {
        if (messageCount > 1) {
            return messageCount + " new messages";
        }
        return message.getAuthorUserName() + ":" + message.getContent();
    }
}
