package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.CountrySelectAty;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import vivi.server.ReplacementServer;

/** Steps the account jobs' tests share: what a user does on the pickers, and a fresh account. */
final class AccountSteps {
    private static final AtomicInteger sPhones = new AtomicInteger((int) (System.nanoTime() % 100000));

    private AccountSteps() {
    }

    /** A phone number no test has used yet (without the zone). */
    static String newPhone() {
        return String.format("1870%07d", sPhones.incrementAndGet());
    }

    /** The message of the TopSnackBar shown on the activity, or null. */
    static String snack(Activity activity) {
        View bar = activity.getWindow().getDecorView().findViewWithTag("TopSnackBar");
        return bar == null ? null : ((TextView) bar).getText().toString();
    }

    /** Runs the main looper with the clock moving on, so layout and short delays happen. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The screen's result delivered back to the activity that started it for a result. */
    static void returnResult(Activity caller, Intent started, Activity callee) {
        ShadowActivity shadow = shadowOf(callee);
        shadowOf(caller).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Taps the country row of the screen, searches the picker for the query and taps the row it scrolls to. */
    static void pickCountry(Activity screen, String query, String expectedName) {
        screen.findViewById(R.id.ll_country).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CountrySelectAty picker = Robolectric.buildActivity(CountrySelectAty.class, started).setup().get();
        picker.findViewById(R.id.searchBar).performClick();
        ((TextView) picker.findViewById(R.id.et_search)).setText(query);
        settle();
        ListView list = (ListView) ((android.view.ViewGroup) picker.findViewById(R.id.contentView)).getChildAt(0);
        int row = list.getFirstVisiblePosition();
        assertEquals(expectedName, ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(list.getChildAt(0), row, row);
        returnResult(screen, started, picker);
    }

    /** Signs a phone up on the server as RegisterActivity and EditProfileActivity do; incomplete without a nickname. */
    static JsonObject signUp(ReplacementServer server, String mobile, String password, String nickname) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("mobile", mobile);
        body.addProperty("from", "register");
        call(server, "POST", "v1.0/user/vcode", body);
        body.addProperty("vCode", server.lastCode(mobile));
        JsonObject account = new JsonObject();
        account.addProperty("account", mobile);
        account.addProperty("passwd", password);
        account.addProperty("sign_code", call(server, "PUT", "v1.0/user/vcode", body).get("sign_code").getAsString());
        if (nickname != null) {
            account.addProperty("nickname", nickname);
            account.addProperty("sex", "female");
            account.addProperty("birthdate", "1998-05-05");
        }
        return call(server, "POST", "v1.5/user/", account);
    }

    private static JsonObject call(ReplacementServer server, String method, String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }
}
