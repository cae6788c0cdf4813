/*
 * Exercises the settings screen. One test writes a cache file, checks that its size is shown,
 * clears it and opens the store page. The other logs in through the Facebook button, then logs
 * out, which must end the IM session and remove the stored account. Clicks idle the main looper
 * before and after, and dialogs are confirmed through their sure button.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welrinix.vivi.activity.SettingActivity;
import com.welrinix.vivi.activity.StartActivity;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

public class SettingsTest extends AppTest {

    /** Clicks the view, with the main looper run before (ButterKnife's debouncing) and after. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the confirm button of the dialog shown last (CustomDefaultDialog). */
    static void confirmDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
    }

    /** The account stored for the next start. */
    static String storedAccount() {
        // Mode 0 is private mode; null means no account is stored under account_info.
        return RuntimeEnvironment.getApplication().getSharedPreferences("vivi_cache", 0).getString("account_info", null);
    }

    @Test
    public void settingsShowAndClearTheCacheAndOpenTheStorePage() throws Exception {
        loginAs("86-13900000002");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // 2048 bytes in the cache directory make the shown size differ from "0k".
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "old.tmp"))) {
            out.write(new byte[2048]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_profile));
        // Takes every activity started so far off the queue, so next() finds the settings screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.ll_setting).performClick();
        SettingActivity setting = next(SettingActivity.class);
        TextView size = setting.findViewById(R.id.tv_cache_size);
        assertFalse("0k".equals(size.getText().toString()));
        // A phone-number account shows the account row.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_account).getVisibility());

        click(setting.findViewById(R.id.ll_ram));
        confirmDialog();
        // The file is deleted when the dialog is confirmed.
        assertFalse(new File(app.getCacheDir(), "old.tmp").exists());
        // The size label is only refreshed after the clock moves on; two seconds are allowed for
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0k", size.getText().toString());

        click(setting.findViewById(R.id.ll_rate));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with the app's package id.
        assertTrue(store.getDataString().endsWith("details?id=com.welrinix.vivi"));
    }

    @Test
    public void socialAccountLogsOutFromSettings() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(start.findViewById(R.id.btn_facebook));
        waitFor(() -> account() != null && "facebook".equals(account().getProfile().getLogin()));
        // The IM session is started by hand with an empty password, so logout has a session to
        // end.
        IMController.getInstance().login(account().getProfile().getIm_userid(), "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IMController.getInstance().getKit().getLoginService().isLoggedIn());
        // Clears the starts from the Facebook login, so next() only sees the StartActivity from
        // logout.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A social account hides the account row that a phone account shows.
        assertEquals(View.GONE, setting.findViewById(R.id.ll_account).getVisibility());
        click(setting.findViewById(R.id.btn_logout));
        confirmDialog();
        next(StartActivity.class);
        assertFalse(IMController.getInstance().getKit().getLoginService().isLoggedIn());
        assertNull(storedAccount());
        // With the guide marked as seen and no stored account, a relaunch goes from SplashActivity
        // to StartActivity.
        PrefsHelper.getInstance().putBoolean("HasGuide", true);
        assertEquals(Arrays.asList("SplashActivity", "StartActivity"), Launcher.run(2));
    }
}
