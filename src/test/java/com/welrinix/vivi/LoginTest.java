/*
 * Tests the account paths of the login screens against the server with AccountJobTest helpers.
 * logIn types a phone and a password into et_tel and et_pwd and clicks a chosen button, so it also
 * drives the code request on the forgot-password screen. The tests cover a phone login and its
 * reload after IApplication is recreated, the login screen's input checks and server refusals, a
 * Facebook login, a password reset by code, and the routing of later starts, which runs
 * Launcher.run over stored accounts.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.*;
import com.welrinix.vivi.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** Jobs 1, 4, 5, 6: logins by phone, Facebook or a reset password; the stored login at the next starts. */
public class LoginTest extends AccountJobTest {

    private static void logIn(Activity screen, String phone, String password, int button) {
        idle();
        ((EditText) screen.findViewById(R.id.et_tel)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        // The button picks the action: btn_login on the login screen, tv_get_code on the
        // forgot-password screen, which uses the same field ids.
        screen.findViewById(button).performClick();
    }

    @Test
    public void logInByPhone() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_phone).performClick();
        LoginActivity login = next(LoginActivity.class);
        pickCountry(login, "China", "China");
        logIn(login, "13900000006", "123456", R.id.btn_login);
        awaitNext(MainActivity.class);
        int uid = account().getUid();
        // Stored as the picked country code and the number, joined by a dash.
        assertEquals("86-13900000006", account().getAccount());
        // The next start: a new process reads the stored account.
        IApplication app = IApplication.getAppInstance();
        // Unregistered first so onCreate can register the application again; EventBus throws on a
        // second registration of the same subscriber.
        EventBus.getDefault().unregister(app);
        // Cleared so that the uid checked below can only come from what onCreate reads back from
        // storage.
        app.mAccountBean = null;
        app.onCreate();
        assertEquals(uid, account().getUid());
    }

    @Test
    public void loginScreenChecks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        pickCountry(login, "86", "China");
        // Asserted without waiting, so this refusal happens on the screen with no server answer.
        logIn(login, "", "123456", R.id.btn_login);
        assertEquals(login.getString(R.string.error_input_phone), snack(login));
        // Five characters are refused, where 123456 passes the same check.
        logIn(login, "13900000007", "12345", R.id.btn_login);
        assertEquals(login.getString(R.string.error_input_pwd), snack(login));

        // A fresh number the server has never seen brings up the offer to register, and the offer
        // carries the number over to RegisterActivity.
        String unknown = newPhone();
        logIn(login, unknown, "123456", R.id.btn_login);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.phone_notexist), ((TextView) offer.findViewById(R.id.dialog_text)).getText().toString());
        offer.findViewById(R.id.dialog_sure).performClick();
        assertEquals(unknown, ((EditText) next(RegisterActivity.class).findViewById(R.id.et_tel)).getText().toString());

        String disabled = newPhone();
        signUp("86-" + disabled, "123456", "Bea");
        // Registered and then disabled: the login ends with the forbidden snackbar, and no
        // activity is started.
        server.disable("86-" + disabled);
        logIn(login, disabled, "123456", R.id.btn_login);
        waitFor(() -> login.getString(R.string.forbidden).equals(snack(login)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String incomplete = newPhone();
        // A null nickname leaves the profile incomplete, so the login opens EditProfileActivity
        // with flag 1 instead of the main screen.
        signUp("86-" + incomplete, "123456", null);
        logIn(login, incomplete, "123456", R.id.btn_login);
        assertEquals(1, awaitNext(EditProfileActivity.class).getIntent().getIntExtra("flag", 0));
    }

    @Test
    public void logInWithFacebook() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_facebook).performClick();
        waitFor(() -> account() != null);
        assertEquals("facebook", account().getProfile().getLogin());
        // A first Facebook login has no profile (status 2); once it is completed, main opens.
        Class<? extends Activity> expected = account().getStatus() == 2 ? EditProfileActivity.class : MainActivity.class;
        awaitNext(expected);
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = newPhone();
        signUp("86-" + phone, "oldpass1", "Cai");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget).performClick();
        ForgotPwdActivity forgot = next(ForgotPwdActivity.class);
        // A partial query, chin, still finds China; other tests pick the same country by 86 or by
        // its full name.
        pickCountry(forgot, "chin", "China");
        // Fills the new password and presses tv_get_code, which asks the server to send a code for
        // this number.
        logIn(forgot, phone, "newpass1", R.id.tv_get_code);
        waitFor(() -> server.lastCode("86-" + phone) != null);
        ((EditText) forgot.findViewById(R.id.et_code)).setText(server.lastCode("86-" + phone));
        // Confirms with the code the server last issued for this number, which resets the password
        // and logs in.
        forgot.findViewById(R.id.btn_confirm).performClick();
        awaitNext(MainActivity.class);
        assertEquals("86-" + phone, account().getAccount());
        AccountManageAty manage = Robolectric.buildActivity(AccountManageAty.class).setup().get();
        // Masks the middle: the first three digits and everything from index 7 remain, so
        // 13912345678 is shown as 139****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                ((TextView) manage.findViewById(R.id.tv_phone)).getText().toString());
        // A direct session request with the new password confirms that the server accepts it.
        call("POST", "v1.5/user/session", null, "method", "mobile", "account", "86-" + phone, "passwd", "newpass1");
    }

    @Test
    public void laterStartsRouteByStatus() throws Exception {
        // With the guide marked as seen and no stored account, a start goes from the splash screen
        // to StartActivity.
        PrefsHelper.getInstance().putBoolean("HasGuide", true);
        assertEquals(Arrays.asList("SplashActivity", "StartActivity"), Launcher.run(2));
        String mobile = "86-" + newPhone();
        // store saves the sign-up answer as the logged-in account, so the next run starts from
        // that account.
        store(signUp(mobile, "123456", null));
        assertEquals(Arrays.asList("SplashActivity", "EditProfileActivity"), Launcher.run(2));
        assertEquals(1, Launcher.lastActivity.getIntent().getIntExtra("flag", 0));

        server.disable(mobile);
        assertEquals(Arrays.asList("SplashActivity", "StartActivity"), Launcher.run(2));
        // A disabled account sends the start back to StartActivity, and the stored status reads 0.
        assertEquals(0, account().getStatus());

        JsonObject refused = signUp("86-" + newPhone(), "123456", "Ann");
        // A session id the server rejects: the splash screen still leads to StartActivity.
        refused.addProperty("session_id", "expired");
        store(refused);
        assertEquals(Arrays.asList("SplashActivity", "StartActivity"), Launcher.run(2));
        // Two more seconds let any late activity start happen; none does, and the account has been
        // cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(account());
    }
}
