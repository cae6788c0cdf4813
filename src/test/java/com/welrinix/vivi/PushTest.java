package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;
import com.welrinix.vivi.activity.WebViewAty;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

    @Test
    public void pushMessagesShowTheirNotifications() throws Exception {
        push("{'type':1,'content':'You have a new match','action':''}");
        push("{'type':2,'content':'News','action':'{\\'url\\':\\'http://news.example/1\\'}'}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).size());
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent target = shadowOf(n.contentIntent).getSavedIntent();
            boolean news = n.extras.getString(Notification.EXTRA_TEXT).equals("News");
            assertEquals((news ? WebViewAty.class : MainActivity.class).getName(), target.getComponent().getClassName());
            assertEquals(news ? "http://news.example/1" : null, target.getStringExtra("url"));
        }
    }

    /** A custom message (json with ' for ") as Umeng push hands it to the app's message handler. */
    private static void push(String custom) throws Exception {
        UMessage message = new UMessage(new JSONObject().put("msg_id", custom).put("display_type", "custom")
                .put("body", new JSONObject().put("custom", custom.replace('\'', '"'))));
        IApplication.getAppInstance().getPushAgent().getMessageHandler()
                .handleMessage(RuntimeEnvironment.getApplication(), message);
    }
}
