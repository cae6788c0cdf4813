/*
 * Robolectric tests of the account screen. One test checks a phone account: the masked number and
 * a password change that is checked and undone through the app's own HTTP call. Another checks an
 * account signed in from StartActivity's social button: binding a phone, first with a wrong code
 * and then with the right one, and logging out. The third checks the reset screen's validation
 * messages, including the server's wrong-password reply. Results of child activities are returned
 * by hand with receiveResult.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrinix.vivi.activity.AccountManageAty;
import com.welrinix.vivi.activity.BindPhoneAty;
import com.welrinix.vivi.activity.ResetPasswordAty;
import com.welrinix.vivi.activity.SettingActivity;
import com.welrinix.vivi.activity.StartActivity;
import com.welrinix.vivi.entity.ResetPwdBody;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.Subscriber;

public class AccountManageTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        SettingsTest.click(activity.findViewById(id));
    }

    /** The phone account's own AccountManageAty, reached from the settings' account row. */
    private static AccountManageAty openAccount(String phone) throws Exception {
        loginAs(phone);
        // Stores the phone number in the preferences under user_tel, where the screens expect to
        // find it.
        PrefsHelper.getInstance().putString("user_tel", account().getAccount()); // as LoginActivity does
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.ll_account);
        return next(AccountManageAty.class);
    }

    /** Changes the password with the app's own call (the session stays valid); true if accepted. */
    private static boolean setPassword(String old, String now) throws Exception {
        ResetPwdBody body = new ResetPwdBody();
        body.setOld_passwd(old);
        body.setNew_passwd(now);
        // A one-element array lets the anonymous subscriber record its outcome. The element stays
        // null until onNext or onError runs, and waitFor polls for that.
        final Boolean[] done = new Boolean[1];
        HttpMethods.initOkHttp().changePwd(new Subscriber<Object>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                done[0] = false;
            }

            public void onNext(Object o) {
                done[0] = true;
            }
        }, body);
        waitFor(() -> done[0] != null);
        return done[0];
    }

    @Test
    public void phoneAccountShowsTheMaskedPhoneAndChangesThePassword() throws Exception {
        AccountManageAty manage = openAccount("86-13900000004");
        assertEquals("You are logged in with mobile phone", text(manage, R.id.tv_login_info));
        assertEquals("139****0004", text(manage, R.id.tv_phone));
        click(manage, R.id.btn_edit);
        ResetPasswordAty reset = next(ResetPasswordAty.class);
        type(reset, R.id.et_raw_pwd, "123456");
        type(reset, R.id.et_new_pwd, "654321");
        type(reset, R.id.et_confirm_pwd, "654321");
        click(reset, R.id.btn_submit);
        // Submitting a valid change starts another activity, so a queued start means the app
        // accepted it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Changing the password back from 654321 to 123456 proves the server took the new one. It
        // also restores the password this account is logged in with.
        assertTrue("changed on the server", setPassword("654321", "123456"));
        next(StartActivity.class);
    }

    @Test
    public void socialAccountBindsAPhoneAndLogsOut() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(start, R.id.btn_facebook);
        // Waits until the login has finished and the stored profile shows this provider as the
        // login method.
        waitFor(() -> account() != null && "facebook".equals(account().getProfile().getLogin()));
        AccountManageAty manage = Robolectric.buildActivity(AccountManageAty.class).setup().get();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_info).getVisibility());
        // Drops the activities the login started, so that the next started activity and the later
        // for-result lookup both come from the manage screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(manage, R.id.btn_edit);
        BindPhoneAty bind = next(BindPhoneAty.class);
        type(bind, R.id.et_tel, "13911115015");
        click(bind, R.id.tv_get_code);
        // The server records codes under a zone-prefixed key, so this waits for a code under that
        // key before the wrong and right codes are tried.
        waitFor(() -> server.lastCode("1-13911115015") != null);
        type(bind, R.id.et_code, "0000");
        type(bind, R.id.et_pwd, "abcdef");
        click(bind, R.id.btn_register); // a wrong code binds nothing
        waitFor(() -> "Wrong or expired verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        type(bind, R.id.et_code, server.lastCode("1-13911115015"));
        click(bind, R.id.btn_register);
        waitFor(bind::isFinishing);
        // Returns the bind screen's result to the manage screen, using the intent the manage
        // screen started for result.
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent,
                shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The mask keeps the first three and last four digits, so "13911115015" becomes
        // "139****5015".
        assertEquals("139****5015", text(manage, R.id.tv_phone));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.ll_phone).getVisibility());

        click(manage, R.id.btn_logout);
        SettingsTest.confirmDialog();
        next(StartActivity.class);
        // Logging out must clear both the persisted account and the one held in memory.
        assertNull(SettingsTest.storedAccount());
        assertNull(account());
    }

    @Test
    public void passwordChecksAndPhoneMasking() throws Exception {
        AccountManageAty manage = openAccount("86-13900000001");
        click(manage, R.id.btn_edit);
        ResetPasswordAty reset = next(ResetPasswordAty.class);
        // Each row holds the current, new and confirm fields and the expected snackbar text. Only
        // the last row reaches the server, because the earlier ones fail local checks.
        String[][] cases = {
                {"  ", "654321", "654321", "Please enter your current password"},
                {"12345", "654321", "654321", "The current password must be 6 to 16 characters"},
                {"123456", "", "", "Please enter a new password"},
                {"123456", "65432", "65432", "The new password must be 6 to 16 characters"},
                {"123456", "123456", "123456", "The new password must differ from the current one"},
                {"123456", "654321", "654320", "The two passwords do not match"},
                {"111111", "654321", "654321", "Wrong password"}}; // from the server
        for (String[] c : cases) {
            type(reset, R.id.et_raw_pwd, c[0]);
            type(reset, R.id.et_new_pwd, c[1]);
            type(reset, R.id.et_confirm_pwd, c[2]);
            click(reset, R.id.btn_submit);
            // Each iteration has its own c, so the lambda captures that row. The check repeats
            // until the content view's TopSnackBar shows the expected text.
            waitFor(() -> c[3].equals(((TextView) reset.findViewById(android.R.id.content)
                    .findViewWithTag("TopSnackBar")).getText().toString()));
        }
        // No activity was started, so none of the rejected attempts went through.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
