package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welrinix.vivi.activity.EditProfileActivity;
import com.welrinix.vivi.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 5: StartActivity's Facebook button, through the Umeng sign-in stand-in, to a session login. */
public class SocialLoginTest extends AccountJobTest {

    @Test
    public void logInWithFacebook() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, start.findViewById(R.id.btn_wechat).getVisibility());
        start.findViewById(R.id.btn_facebook).performClick();
        waitFor(() -> account() != null);
        assertEquals("facebook", account().getProfile().getLogin());
        // A first Facebook login has no profile yet (status 2); once completed, it opens main.
        if (account().getStatus() == 2) {
            assertEquals(1, awaitNext(EditProfileActivity.class).getIntent().getIntExtra("flag", 0));
        } else {
            awaitNext(MainActivity.class);
        }
    }
}
