package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.welrinix.vivi.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** Job 1: a later start refreshes the stored session and routes by the status the server gives. */
public class StartRoutingTest extends AccountJobTest {

    @Test
    public void laterStartsRouteByStatus() throws Exception {
        PrefsHelper.getInstance().putBoolean("HasGuide", true);
        String mobile = "86-" + newPhone();
        store(signUp(mobile, "123456", null));
        assertEquals(Arrays.asList("SplashActivity", "EditProfileActivity"), Launcher.run(2));
        assertEquals(1, Launcher.lastActivity.getIntent().getIntExtra("flag", 0));

        server.disable(mobile);
        assertEquals(Arrays.asList("SplashActivity", "StartActivity"), Launcher.run(2));
        assertEquals(0, account().getStatus());

        JsonObject refused = signUp("86-" + newPhone(), "123456", "Ann");
        refused.addProperty("session_id", "expired");
        store(refused);
        assertEquals(Arrays.asList("SplashActivity", "StartActivity"), Launcher.run(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
