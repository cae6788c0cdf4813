package com.welrinix.vivi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrinix.vivi.activity.CodeExchangeActivity;
import com.welrinix.vivi.activity.InviteActivity;
import com.welrinix.vivi.fragment.ProfileFragment;
import com.welrinix.vivi.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Jobs 18, 21 and 22: the profile tab, redeeming a code and inviting friends from it; helpers for 18 to 22. */
public class ProfileTest extends AppTest {

    @Test
    public void profileTabShowsTheRefreshedAccountAndOpensItsScreens() throws Exception {
        newUser("Nora"); // male, born 1995-05-05
        account().getProfile().setNickname("Stale");
        IApplication.getAppInstance().saveAccountToLocal();
        MainActivity main = openProfileTab();
        View tab = profileTab(main).getView();
        waitFor(() -> shows(tab.findViewById(R.id.tv_nickname), "Nora")); // GET profile replaced the stored one
        assertTrue(shows(tab.findViewById(R.id.tv_coin), "40"));
        assertTrue(shows(tab.findViewById(R.id.tv_sex_age), String.valueOf(account().getProfile().getAge())));
        assertTrue(shows(tab.findViewById(R.id.tv_constellation), "Taurus"));
        // no say-hi video: the edit hint, its dot and the guide over the edit button
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_edit_hint).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_hi_point).getVisibility());
        assertTrue(shows(main.findViewById(R.id.nav_content), "Add a say-hi video so others can get to know you"));
        int[] buttons = {R.id.ll_setting, R.id.ll_invite, R.id.ll_exchange, R.id.ll_my_coin, R.id.ll_qa, R.id.ll_help};
        String[] screens = {"SettingActivity", "InviteActivity", "CodeExchangeActivity", "MyGoldCoinAty", "WebViewAty", "WebViewAty"};
        for (int i = 0; i < buttons.length; i++) {
            tap(tab.findViewById(buttons[i]));
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith(screens[i]));
        }

        // A refresh answered after the tab's view is gone is only stored, with no error shown.
        ProfileFragment fragment = profileTab(main);
        ShadowToast.reset();
        account().getProfile().setNickname("Stale");
        fragment.updateUserInfoFromNet();
        main.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        waitFor(() -> "Nora".equals(account().getProfile().getNickname()));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCouponAddsItsCoinsAndAnUnknownCodeShowsTheServersMessage() throws Exception {
        newUser("Omar");
        MainActivity main = openProfileTab();
        View tab = profileTab(main).getView();
        tap(tab.findViewById(R.id.ll_exchange));
        CodeExchangeActivity exchange = next(CodeExchangeActivity.class);
        EditText code = exchange.findViewById(R.id.tv_invite);
        code.setText("NOPE42");
        tap(exchange.findViewById(R.id.btn_exchange));
        waitFor(() -> "Unknown code".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("GIFT100");
        tap(exchange.findViewById(R.id.btn_exchange));
        waitFor(exchange::isFinishing);
        returnResult(main, exchange);
        assertTrue(shows(tab.findViewById(R.id.tv_coin), "140"));
    }

    @Test
    public void theInviteCodeIsShownAndShared() throws Exception {
        newUser("Pia Li");
        tap(profileTab(openProfileTab()).getView().findViewById(R.id.ll_invite));
        InviteActivity invite = next(InviteActivity.class);
        String code = account().getProfile().getInvitecode();
        assertTrue(shows(invite.findViewById(R.id.tv_code), code));
        share(invite, R.id.btn_facebook); // the Umeng share stand-in
        assertEquals(invite.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        for (int button : new int[]{R.id.btn_twitter, R.id.btn_ins}) { // TweetComposer, the system chooser
            share(invite, button);
            Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("nickname=Pia%20Li&invitecode=" + code));
        }
    }

    private static void share(InviteActivity invite, int button) {
        tap(invite.findViewById(R.id.btn_invite));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(sheet.getContentView().findViewById(button));
        assertFalse(sheet.isShowing());
    }

    /** Runs the app from its start with the stored session and taps the profile tab. */
    static MainActivity openProfileTab() throws Exception {
        PrefsHelper.getInstance().putBoolean("HasGuide", true);
        waitFor(() -> IApplication.getAppInstance().getConfig() != null);
        assertEquals(Arrays.asList("SplashActivity", "MainActivity"), Launcher.run(2));
        MainActivity main = (MainActivity) Launcher.lastActivity;
        main.findViewById(R.id.tab_profile).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    static ProfileFragment profileTab(MainActivity main) {
        return (ProfileFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(ProfileFragment.class::isInstance).findFirst().get();
    }

    /** A new user signed up through the server's API, logged in through the app's call. */
    static void newUser(String nickname) throws Exception {
        loginAs(CoupleFixture.newUser(nickname).get("phone").getAsString());
    }

    /** Hands a finished screen's result to the activity that asked for it. */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps and runs the main looper (so the next tap is no double tap). */
    static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view or one inside it is a TextView with this text. */
    static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
