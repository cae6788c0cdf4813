/*
 * Creates other users over raw HTTP, the way their apps would. Sign-up requests a code, confirms
 * it with the code the server recorded, then creates the account with the returned sign_code. A
 * like in each direction makes a couple. call sends JSON written with single quotes and fails the
 * test unless the answer's code is 0. The app-side helpers log the user in, open the messages tab,
 * fire a pull-to-refresh and find views by type.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrinix.vivi.manager.IMController;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Other users sign up and like through the server's API, as their apps would; the user goes through the app. */
public abstract class CoupleFixture extends AppTest {
    /**
     * Starts somewhere in 0..8999 so each run begins at a different number. The counter is static,
     * so every newUser in the run gets the next one.
     */
    private static int sNextPhone = (int) (System.nanoTime() % 9000);

    /** A new user (password 123456): the server's account answer plus "phone". */
    static JsonObject newUser(String nickname) throws Exception {
        // The counter fills five digits; for example, 42 gives "86-13910004211". Values above
        // 99999 would lengthen the number.
        String phone = String.format("86-1391%05d11", sNextPhone++);
        call("POST", "v1.0/user/vcode", null, "{'mobile':'" + phone + "','from':'register'}");
        // The code to confirm is read from the server, so no SMS is involved.
        String sign = call("PUT", "v1.0/user/vcode", null, "{'mobile':'" + phone + "','vCode':'"
                + server.lastCode(phone) + "'}").get("sign_code").getAsString();
        JsonObject user = call("POST", "v1.5/user/", null, "{'account':'" + phone + "','sign_code':'" + sign
                + "','passwd':'123456','nickname':'" + nickname + "','sex':'male','birthdate':'1995-05-05'}");
        // The phone is added because loginAs and openMessages log in with it.
        user.addProperty("phone", phone);
        return user;
    }

    static String im(JsonObject user) {
        return user.getAsJsonObject("profile").get("im_userid").getAsString();
    }

    static String session(JsonObject user) {
        return user.get("session_id").getAsString();
    }

    /** from likes (level 1) or super-likes (level 2) to. */
    static void like(JsonObject from, JsonObject to, int level) throws Exception {
        call("POST", "v1.0/user/like/" + to.get("uid").getAsInt(), session(from), "{'level':" + level + "}");
    }

    /**
     * Each side likes the other at level 1, which the tests rely on to pair the two as a couple.
     */
    static void couple(JsonObject a, JsonObject b) throws Exception {
        like(a, b, 1);
        like(b, a, 1);
    }

    /** The data of the server's answer, which must have code 0; json uses ' for ". */
    static JsonObject call(String method, String path, String session, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (session != null) {
            c.setRequestProperty("Session-Id", session);
        }
        if (json != null) {
            c.setDoOutput(true);
            // Every single quote becomes a double quote, so values inside the JSON cannot contain
            // one.
            c.getOutputStream().write(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so such a status fails the test before
        // the code is read.
        JsonObject r = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        // The whole answer is the failure message, so a failing call shows what the server said.
        assertEquals(r.toString(), 0, r.get("code").getAsInt());
        // Returns null when data is missing or is not an object.
        return r.has("data") && r.get("data").isJsonObject() ? r.getAsJsonObject("data") : null;
    }

    /** Logs the user in, starts MainActivity as the app does after a login, opens the messages tab. */
    static MainActivity openMessages(JsonObject user) throws Exception {
        loginAs(user.get("phone").getAsString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for both the IM login and the loaded config before the tab opens, so the messages
        // screen starts with both.
        waitFor(() -> IMController.getInstance().getLoginState() == IMController.STATUS_SUCCESS
                && IApplication.getAppInstance().getConfig() != null);
        main.findViewById(R.id.tab_msg).performClick();
        idle();
        return main;
    }

    /** The user's pull on a SwipeRefreshLayout. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Calls the refresh listener set on the layout directly, without a swipe gesture. If no
        // listener was set, this throws a NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first, starting with root itself, and returns the first view of the type or
     * null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
