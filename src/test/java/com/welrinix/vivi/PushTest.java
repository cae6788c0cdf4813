/*
 * Sends four custom push messages through the app's push message handler and checks the
 * notifications it posts. Type 1 opens MainActivity and type 2 opens WebViewAty with the url taken
 * from its nested action JSON. Type 3 gets a notification with no content intent.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        // The action field is itself a JSON string; its url should reach WebViewAty as the "url"
        // extra.
        push("{'type':2,'content':'News','action':'{\\'url\\':\\'http://news.example/1\\'}'}");
        push("{'type':1,'content':'Another match','action':''}");
        push("{'type':3,'content':'Later','action':''}"); // a type the app does not know opens nothing
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Four pushes give four notifications, so the two type-1 messages are posted separately.
        assertEquals(4, shadowOf(manager).size());
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            String text = n.extras.getString(Notification.EXTRA_TEXT);
            if (text.equals("Later")) {
                assertNull(n.contentIntent);
                continue;
            }
            assertFalse(shadowOf(n.contentIntent).isCanceled()); // each still opens its screen
            Intent target = shadowOf(n.contentIntent).getSavedIntent();
            boolean news = text.equals("News");
            // Notifications are matched by their text, since their order is not asserted.
            assertEquals((news ? WebViewAty.class : MainActivity.class).getName(), target.getComponent().getClassName());
            assertEquals(news ? "http://news.example/1" : null, target.getStringExtra("url"));
        }
    }

    /** A custom message (json with ' for ") as Umeng push hands it to the app's message handler. */
    private static void push(String custom) throws Exception {
        // msg_id reuses the raw text, which differs for each of the four messages. The body's
        // custom text has its single quotes turned into double quotes to make it valid JSON.
        UMessage message = new UMessage(new JSONObject().put("msg_id", custom).put("display_type", "custom")
                .put("body", new JSONObject().put("custom", custom.replace('\'', '"'))));
        IApplication.getAppInstance().getPushAgent().getMessageHandler()
                .handleMessage(RuntimeEnvironment.getApplication(), message);
    }
}
