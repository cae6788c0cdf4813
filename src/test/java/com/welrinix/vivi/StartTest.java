/*
 * Robolectric launch tests. A fresh install goes from splash to guide to the start screen, and
 * afterwards the guide flag is set and storage and location are granted. A stored login with the
 * guide already seen ends on the main screen with the home fragment in its content frame.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.welrinix.vivi.activity.StartActivity;
import com.welrinix.vivi.fragment.HomeFragment;
import com.welrinix.vivi.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void newInstallGoesThroughTheGuideToTheStartScreen() throws Exception {
        // On a new install the run yields exactly splash then guide, so lastActivity is the guide
        // screen whose start button is tapped next.
        assertEquals(Arrays.asList("SplashActivity", "GuideActivity"), Launcher.run(2));
        Launcher.lastActivity.findViewById(R.id.guide_start).performClick();
        next(StartActivity.class);
        assertTrue(PrefsHelper.getInstance().getBoolean("HasGuide"));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void storedSessionOpensTheHomeTab() throws Exception {
        loginAs("86-13900000005");
        // This is set as the guide's start button sets it in the first test, so this launch runs
        // as for a user who has already seen the guide, and the MainActivity cast below depends on
        // that.
        PrefsHelper.getInstance().putBoolean("HasGuide", true);
        Launcher.run(2);
        MainActivity main = (MainActivity) Launcher.lastActivity;
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.id_content);
        assertTrue(shown instanceof HomeFragment);
        assertEquals(1, account().getStatus());
    }
}
