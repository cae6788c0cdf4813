/*
 * Tests the main screen after a sign-in: the IM login, the tab fragments, the message and profile
 * dots, the back press that ends the process, the dialog for a refused avatar, and the location
 * guide among the home pages. tab finds the content fragment that is not hidden. back sends a down
 * and an up key event, so the activity sees a complete press.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.*;

import com.welrinix.vivi.activity.UpdatePortraitsAty;
import com.welrinix.vivi.entity.*;
import com.welrinix.vivi.fragment.*;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.widget.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;

/** Job 9, the main screen: tabs, dots, IM login, back to leave, avatar review, location. */
public class MainScreenTest extends HomeFixture {

    @Test
    public void tabsSwitchDotsShowImLogsInAndBackTwiceLeaves() throws Exception {
        AccountBean me = newUser("male");
        // Cleared so the message dot starts hidden.
        prefs().putBoolean("new_match", false);
        MainActivity main = openMain();
        assertEquals(IMController.STATUS_SUCCESS, IMController.getInstance().getLoginState());
        assertEquals(me.getProfile().getIm_userid(), IMController.getInstance().getKit().getUserId());
        assertEquals(View.GONE, main.findViewById(R.id.iv_msg_point).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_profile_point).getVisibility()); // no say-hi video

        click(main.findViewById(R.id.tab_msg));
        assertTrue(tab(main) instanceof MessageFragment);
        click(main.findViewById(R.id.tab_profile));
        assertTrue(tab(main) instanceof ProfileFragment);
        click(main.findViewById(R.id.tab_home));
        assertTrue(tab(main) instanceof HomeFragment);

        back(main);
        // The first back press only warns with a toast; the text is the finish hint followed by
        // the app name.
        assertEquals(main.getString(R.string.finish_hint) + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock
        // More than two seconds after the first, this press warns again instead of leaving, so two
        // toasts have been shown.
        back(main);
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        System.setSecurityManager(new SecurityManager() { // the app ends its process here
            // checkPermission allows everything, so installing and removing this manager and the
            // test's other work go on as usual; only exit is refused.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the app's System.exit into an exception, so the test JVM keeps running and
                // the catch below receives it.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The third press comes within two seconds of the second, so the app finishes the
            // activity and tries to exit.
            back(main);
            fail("the process was not ended");
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally, so later tests run without this manager.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusedAvatarAsksForAnotherAndLocationGuideGivesWayToAFix() throws Exception {
        prefs().putBoolean("guide_say_hi", true);
        AccountBean me = newUser("female");
        // Flag 2 makes the main screen open the update-avatar dialog, whose button leads to
        // UpdatePortraitsAty.
        me.getProfile().setPortrait_flag(2);
        // Having a say-hi video keeps the profile dot hidden.
        me.setSayhi_videos(Arrays.asList(new VideoInfo()));
        MainActivity main = openMain();
        assertEquals(View.GONE, main.findViewById(R.id.iv_profile_point).getVisibility());
        click(shown(UpdateAvatarDialog.class).findViewById(R.id.btnChangeAvatar));
        assertEquals(UpdatePortraitsAty.class.getName(), nextStarted());

        ViewGroup window = (ViewGroup) main.getWindow().getDecorView();
        // The decor's child count before the guide: the guide adds one layer, and a location fix
        // removes it.
        int layers = window.getChildCount();
        for (int i = 0; i < 5; i++) {
            swipeUp(main); // without location permission, the guide instead of the fifth
        }
        assertEquals(4, page(main));
        main.showLocationView(); // the home page asks once more before location is granted
        assertEquals(layers + 1, window.getChildCount());
        click(shown(HintBottomDialog.class).findViewById(R.id.hint_positive));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted());

        // A fix removes the guide, the new latitude reaches the server's copy of the profile, and
        // the fifth page opens on the next swipe.
        locate(31.2345, 121.4);
        assertEquals(layers, window.getChildCount());
        waitFor(() -> HomeFixture.<AccountBean>call(s -> HttpMethods.initOkHttp().getProfile(s, 0, "" + me.getUid()))
                .getProfile().getGeo_point().getLat() == 31.2345);
        swipeUp(main);
        assertEquals(5, page(main));
    }

    private static Fragment tab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Every tab sits in id_content; only the visible one is not hidden, and null is
            // returned if none is visible.
            if (fragment.getId() == R.id.id_content && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
