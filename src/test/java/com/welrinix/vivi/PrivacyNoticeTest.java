/*
 * Robolectric tests of the privacy notice switches and the sound and vibration of notifications.
 * push wraps a custom JSON in a UMessage with display_type "custom", hands it to the app's Umeng
 * handler, and returns the notification whose ticker equals the JSON's "content". The test stores
 * all five switch keys as false, so any true value it then sees must come from the server. It
 * turns the voice switch off, overwrites the local value and reopens the screen to read the
 * server's value back. Then a push and an IM message are each checked to vibrate without sound.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.Switch;

import com.alibaba.mobileim.StandInServer;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.welrinix.vivi.activity.PrivacyNoticeActivity;
import com.welrinix.vivi.activity.SettingActivity;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PrivacyNoticeTest extends AppTest {

    /** Hands a Umeng custom message to the app's push handler; the notification it shows. */
    static Notification push(JSONObject custom) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UMessage message = new UMessage(new JSONObject().put("msg_id", "1").put("display_type", "custom")
                .put("body", new JSONObject().put("custom", custom.toString())));
        ((UmengMessageHandler) IApplication.getAppInstance().getPushAgent().getMessageHandler())
                .dealWithCustomMessage(app, message);
        // optString returns "" when the JSON has no "content", and get() throws when no
        // notification has a matching ticker.
        return shown().stream().filter(n -> custom.optString("content").equals(String.valueOf(n.tickerText)))
                .findFirst().get();
    }

    /** The notifications shown, in no particular order. */
    private static List<Notification> shown() {
        // The shadow NotificationManager keeps every notification posted during the test.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void switchesFollowTheServerAndAToggleIsStoredAndRead() throws Exception {
        // StandInServer is reset so the server's switch values start from its defaults.
        StandInServer.reset();
        for (String key : new String[]{"im_msg", "inapp_voice", "inapp_shake", "super_like", "new_couple"}) {
            PrefsHelper.getInstance().putBoolean(key, false);
        }
        loginAs("86-13900000003");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_privacy).performClick();
        PrivacyNoticeActivity privacy = next(PrivacyNoticeActivity.class);
        Switch voice = privacy.findViewById(R.id.sb_voice);
        // Both conditions are waited for because the switch and the stored prefs are updated from
        // the same server answer.
        waitFor(() -> voice.isChecked() && PrefsHelper.getInstance().getBoolean("new_couple"));
        assertTrue(((Switch) privacy.findViewById(R.id.sb_msg)).isChecked());

        // Turning voice off is written to prefs and sent to the server.
        voice.performClick();
        waitFor(() -> !PrefsHelper.getInstance().getBoolean("inapp_voice"));
        // Stored on the server with the other four unchanged: a new visit reads them back.
        PrefsHelper.getInstance().putBoolean("inapp_voice", true);
        // A new visit has to overwrite the forced local true with the server's false.
        Robolectric.buildActivity(PrivacyNoticeActivity.class).setup();
        waitFor(() -> !PrefsHelper.getInstance().getBoolean("inapp_voice"));
        for (String key : new String[]{"im_msg", "inapp_shake", "super_like", "new_couple"}) {
            assertTrue(PrefsHelper.getInstance().getBoolean(key));
        }

        // A push: sound off, vibration on.
        assertEquals(Notification.DEFAULT_VIBRATE, push(new JSONObject()
                .put("type", 1).put("content", "hi").put("action", "{}")).defaults);

        // An IM message: notified without sound, with vibration.
        String im = account().getProfile().getIm_userid();
        // Logging in with an empty password lets the IM message be received for this account.
        IMController.getInstance().login(im, "");
        // Running the main looper lets the IM login finish before the message is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.deliverMessage("im10000", im, YWMessageChannel.createTextMessage("hello"));
        // IM notifications are posted on the "im_message" channel, which tells them apart from the
        // push.
        Notification message = shown().stream().filter(n -> "im_message".equals(n.getChannelId())).findFirst().get();
        assertEquals(null, message.sound);
        assertEquals(Notification.DEFAULT_VIBRATE, message.defaults);
    }
}
