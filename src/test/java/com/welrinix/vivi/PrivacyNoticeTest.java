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
import com.welrinix.vivi.entity.SettingBean;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.PrefsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import rx.Subscriber;

public class PrivacyNoticeTest extends AppTest {

    private static SettingBean serverSetting() throws Exception {
        final SettingBean[] result = new SettingBean[1];
        HttpMethods.initOkHttp().getSetting(new Subscriber<SettingBean>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            public void onNext(SettingBean bean) {
                result[0] = bean;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void switchesFollowTheServerAndAToggleIsStoredAndRead() throws Exception {
        StandInServer.reset();
        for (String key : new String[]{"im_msg", "inapp_voice", "inapp_shake", "super_like", "new_couple"}) {
            PrefsHelper.getInstance().putBoolean(key, false);
        }
        loginAs("86-13900000003");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_privacy).performClick();
        PrivacyNoticeActivity privacy = next(PrivacyNoticeActivity.class);
        Switch voice = privacy.findViewById(R.id.sb_voice);
        waitFor(() -> voice.isChecked() && PrefsHelper.getInstance().getBoolean("new_couple"));
        assertTrue(((Switch) privacy.findViewById(R.id.sb_msg)).isChecked());

        voice.performClick();
        waitFor(() -> !PrefsHelper.getInstance().getBoolean("inapp_voice"));
        SettingBean stored = serverSetting();
        assertEquals(0, stored.getInapp_voice());
        assertEquals(1, stored.getIm_msg() & stored.getInapp_shake() & stored.getNew_couple() & stored.getSuper_like());

        // A push: sound off, vibration on.
        Context app = RuntimeEnvironment.getApplication();
        UMessage push = new UMessage(new JSONObject("{\"msg_id\":\"1\",\"display_type\":\"custom\",\"body\":{\"custom\":"
                + "\"{\\\"type\\\":1,\\\"content\\\":\\\"hi\\\",\\\"action\\\":\\\"{}\\\"}\"}}"));
        ((UmengMessageHandler) IApplication.getAppInstance().getPushAgent().getMessageHandler())
                .dealWithCustomMessage(app, push);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(Notification.DEFAULT_VIBRATE, shown.get(shown.size() - 1).defaults);

        // An IM message: notified without sound, with vibration.
        String im = account().getProfile().getIm_userid();
        IMController.getInstance().login(im, "");
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.deliverMessage("im10000", im, YWMessageChannel.createTextMessage("hello"));
        shown = shadowOf(manager).getAllNotifications();
        Notification last = shown.get(shown.size() - 1);
        assertEquals(null, last.sound);
        assertEquals(Notification.DEFAULT_VIBRATE, last.defaults);
    }
}
