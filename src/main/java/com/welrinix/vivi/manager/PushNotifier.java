/*
 * Turns an incoming push message into a system notification. showNotification parses the message's
 * custom JSON for type, content and action, applies the user's sound and vibration settings, and
 * posts the notification. buildContentIntent picks the screen that a tap opens. The random
 * notification id also serves as the PendingIntent request code, which ties each tap intent to its
 * own notification.
 */
package com.welrinix.vivi.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.umeng.message.entity.UMessage;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.MainActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.activity.WebViewAty;
import com.welrinix.vivi.util.PrefsHelper;
import com.syvovia.common.LogUtil;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifier {

    /**
     * 发送通知
     */
    public void showNotification(Context context, UMessage msg) {
        NotificationManager notificationManager = (NotificationManager) IApplication.getAppInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);

        // If custom is not JSON with int "type" and string "content" and "action", the
        // JSONException is caught and no notification is posted.
        Log.e("sendNotification", msg.custom);
        try {
            JSONObject jsonObject = new JSONObject(msg.custom);
            int pushType = jsonObject.getInt("type");
            String pushContent = jsonObject.getString("content");
            // The action string is handed to buildContentIntent as its itemId.
            String pushAction = jsonObject.getString("action");
            // Both settings default to true when never saved.
            boolean inappVoice = PrefsHelper.getInstance().getBoolean("inapp_voice", true);
            boolean inappShake = PrefsHelper.getInstance().getBoolean("inapp_shake", true);
            // Flags are ORed in one by one: sound on and vibrate off gives DEFAULT_SOUND alone,
            // and both off gives 0, so no default sound or vibration.
            int notice = 0;
            notice = inappVoice ? (notice | Notification.DEFAULT_SOUND) : notice;
            notice = inappShake ? (notice | Notification.DEFAULT_VIBRATE) : notice;
            // Random 0 to 9999 plus type plus 520; for type 2 and a random 37 the id is 559. Ids
            // are random, so pushes usually stack as separate notifications, but two equal ids
            // make the later one replace the earlier.
            int id = new Random().nextInt(10000) + pushType + 520;
            // For types other than 1 and 2 the content intent is null, so a tap only dismisses the
            // notification through setAutoCancel.
            notification.setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(pushContent)
                    .setContentIntent(buildContentIntent(context, pushType, pushAction, id))
                    .setTicker(pushContent)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(notice)
                    .setSmallIcon(R.mipmap.ic_launcher);
            notificationManager.notify(id, notification.build());
        } catch (JSONException e) {
            LogUtil.logError("push exception");
            e.printStackTrace();
        }
    }

    /**
     * 根据消息类型，构建PendingIntent
     */
    public PendingIntent buildContentIntent(Context context, int pushType, String itemId, int requestCode) {
        Intent intent = null;
        // pushType 1 opens MainActivity. 2 opens WebViewAty with the url read from itemId, which
        // must itself be JSON. Any other type opens nothing.
        if (pushType == 1) {//首页
            intent = new Intent(context, MainActivity.class);

        } else if (pushType == 2) {//普通网址跳转
            intent = new Intent(context, WebViewAty.class);
            try {
                // If itemId is not valid JSON, the exception is swallowed and WebViewAty is still
                // opened, without URL or type extras.
                JSONObject jsonObject = new JSONObject(itemId);
                intent.putExtra(WebViewAty.URL, jsonObject.getString("url"));
                intent.putExtra(WebViewAty.TYPE, WebViewAty.TYPE_URL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The request code is the notification's id, so FLAG_CANCEL_CURRENT cancels only the
        // intent of a notification this one replaces.
        return intent == null ? null : PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
