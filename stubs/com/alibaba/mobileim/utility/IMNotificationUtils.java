// Stand-in for the Alibaba IM SDK's notification helper: toasts, and the notification of an arriving message,
// shaped by the advice bound to PointCutEnum.NOTIFICATION_POINTCUT (IMNotification).
package com.alibaba.mobileim.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class IMNotificationUtils {
    private static final String CHANNEL_ID = "im_message";
    private static final IMNotificationUtils sInstance = new IMNotificationUtils();

    public static IMNotificationUtils getInstance() {
        return sInstance;
    }

    public void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * One notification per conversation, replaced by the next; messageCount is the conversation's unread count.
     */
    public void showNotification(YWConversation conversation, YWMessage message, int messageCount) {
        Context context = YWChannel.getApplication();
        IMNotification advice = AdviceBinder.createAdvice(PointCutEnum.NOTIFICATION_POINTCUT, IMNotification.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, advice.getAppName(),
                    NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int requestCode = conversation.getConversationId().hashCode();
        String ticker = advice.getTicker(conversation, message, messageCount);
        PendingIntent intent = PendingIntent.getActivity(context, requestCode,
                advice.getCustomNotificationIntent(conversation, message, 0),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(advice.getAppName())
                .setContentText(ticker)
                .setTicker(ticker)
                .setAutoCancel(true)
                .setContentIntent(intent);
        if (!advice.needQuiet(conversation, message)) {
            int defaults = 0;
            if (advice.needSound(conversation, message)) {
                int soundResId = advice.getNotificationSoundResId();
                if (soundResId != 0) {
                    builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundResId));
                } else {
                    defaults |= Notification.DEFAULT_SOUND;
                }
            }
            if (advice.needVibrator(conversation, message)) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            builder.setDefaults(defaults);
        }
        manager.notify(requestCode, builder.build());
    }
}
