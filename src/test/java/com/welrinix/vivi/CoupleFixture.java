package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrinix.vivi.manager.IMController;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of the messages, chat, couples and review tests: other users of the replacement server
 * sign up and like through its API, as their apps would; the user's own steps go through the app.
 */
public abstract class CoupleFixture extends AppTest {
    private static int sNextPhone = (int) (System.nanoTime() % 9000);

    /** A new user (password 123456): the server's answer, with uid, session_id and profile, and phone. */
    static JsonObject newUser(String nickname) throws Exception {
        String phone = "86-1391" + String.format("%07d", sNextPhone++ * 100 + 11);
        call("POST", "v1.0/user/vcode", null, "{\"mobile\":\"" + phone + "\",\"from\":\"register\"}");
        String sign = call("PUT", "v1.0/user/vcode", null, "{\"mobile\":\"" + phone + "\",\"vCode\":\""
                + server.lastCode(phone) + "\"}").get("sign_code").getAsString();
        JsonObject user = call("POST", "v1.5/user/", null, "{\"account\":\"" + phone + "\",\"sign_code\":\"" + sign
                + "\",\"passwd\":\"123456\",\"nickname\":\"" + nickname + "\",\"sex\":\"male\",\"birthdate\":\"1995-05-05\"}");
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
        call("POST", "v1.0/user/like/" + to.get("uid").getAsInt(), session(from), "{\"level\":" + level + "}");
    }

    static void couple(JsonObject a, JsonObject b) throws Exception {
        like(a, b, 1);
        like(b, a, 1);
    }

    /** A call to the server; the data of its answer, which must be code 0. */
    static JsonObject call(String method, String path, String session, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (session != null) {
            c.setRequestProperty("Session-Id", session);
        }
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        JsonObject r = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        assertEquals(r.toString(), 0, r.get("code").getAsInt());
        return r.has("data") && r.get("data").isJsonObject() ? r.getAsJsonObject("data") : null;
    }

    /** Logs the user in, starts MainActivity as the app does after a login and opens the messages tab. */
    static MainActivity openMessages(JsonObject user) throws Exception {
        loginAs(user.get("phone").getAsString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> IMController.getInstance().getLoginState() == IMController.STATUS_SUCCESS
                && IApplication.getAppInstance().getConfig() != null);
        main.findViewById(R.id.tab_msg).performClick();
        idle();
        return main;
    }

    /** The user's pull on a SwipeRefreshLayout. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under root, depth first. */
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
