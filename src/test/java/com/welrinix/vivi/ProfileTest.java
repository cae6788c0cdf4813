package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.RegisterBean;
import com.welrinix.vivi.entity.VCodeBean;
import com.welrinix.vivi.fragment.ProfileFragment;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import rx.Subscriber;

/** Job 18: the profile tab, reached from the start with a stored session. */
public class ProfileTest extends AppTest {

    @Test
    public void profileTabShowsTheRefreshedAccountAndOpensItsScreens() throws Exception {
        newUser("86-13712000001", "Nora", "female", "2000-07-15");
        account().getProfile().setNickname("Stale");
        account().getProfile().setCoin(7);
        IApplication.getAppInstance().saveAccountToLocal();
        MainActivity main = openProfileTab();
        View tab = profileTab(main).getView();
        waitFor(() -> "Nora".equals(text(tab, R.id.tv_nickname)));
        assertEquals("40", text(tab, R.id.tv_coin));
        assertEquals(String.valueOf(account().getProfile().getAge()), text(tab, R.id.tv_sex_age));
        assertEquals("Cancer", text(tab, R.id.tv_constellation));
        // no say-hi video: the edit hint, its dot and the guide over the edit button
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_edit_hint).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_hi_point).getVisibility());
        assertTrue(shows(main.findViewById(R.id.nav_content), "Add a say-hi video so others can get to know you"));

        int[] buttons = {R.id.ll_setting, R.id.ll_invite, R.id.ll_exchange, R.id.ll_my_coin, R.id.ll_qa, R.id.ll_help};
        String[] screens = {"SettingActivity", "InviteActivity", "CodeExchangeActivity", "MyGoldCoinAty", "WebViewAty", "WebViewAty"};
        for (int i = 0; i < buttons.length; i++) {
            tab.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
            assertTrue(started, started.endsWith(screens[i]));
        }
    }

    // ---- helpers for the profile jobs (18 to 22) ----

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
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                return (ProfileFragment) f;
            }
        }
        throw new AssertionError("no profile tab");
    }

    /** Whether the view or one inside it is a TextView with this text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Hands the result of a finished screen back to the activity that started it for result. */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and runs the main looper, so the next tap is not taken for a double tap. */
    static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signs a new user up through the app's own calls (code, check, register) and stores the account. */
    static AccountBean newUser(String phone, String nickname, String sex, String birthdate) throws Exception {
        VCodeBean send = new VCodeBean();
        send.setFrom("register");
        send.setMobile(phone);
        call(HttpMethods::sendVerifyCode, send);
        VCodeBean check = new VCodeBean();
        check.setMobile(phone);
        check.setvCode(server.lastCode(phone));
        VCodeBean verified = call(HttpMethods::verifyCode, check);
        RegisterBean body = new RegisterBean();
        body.setAccount(phone);
        body.setPasswd("123456");
        body.setMethod("mobile");
        body.setSign_code(verified.getSign_code());
        body.setNickname(nickname);
        body.setSex(sex);
        body.setBirthdate(birthdate);
        AccountBean account = call(HttpMethods::register, body);
        IApplication.getAppInstance().setAccountBean(account);
        IApplication.getAppInstance().saveAccountToLocal();
        return account;
    }

    /** Makes one call of the app's HttpMethods and waits for its answer. */
    @SuppressWarnings("unchecked")
    static <B, T> T call(TriCall<B> request, B body) throws Exception {
        final Object[] result = new Object[2];
        request.call(HttpMethods.initOkHttp(), new Subscriber<T>() {
            @Override
            public void onCompleted() {
                result[1] = "done";
            }

            @Override
            public void onError(Throwable e) {
                result[1] = e;
            }

            @Override
            public void onNext(T t) {
                result[0] = t;
            }
        }, body);
        waitFor(() -> result[1] != null);
        if (result[1] instanceof Throwable) {
            throw new AssertionError((Throwable) result[1]);
        }
        return (T) result[0];
    }

    interface TriCall<B> {
        void call(HttpMethods methods, Subscriber subscriber, B body);
    }
}
