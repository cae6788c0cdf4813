package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.welrinix.vivi.activity.EditProfileActivity;
import com.welrinix.vivi.activity.LoginActivity;
import com.welrinix.vivi.activity.RegisterActivity;
import com.welrinix.vivi.activity.StartActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: log in by phone; the account is kept for the next start. */
public class LoginTest extends AccountJobTest {

    private static void logIn(LoginActivity login, String phone, String password) {
        idle();
        ((EditText) login.findViewById(R.id.et_tel)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void logInByPhone() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_phone).performClick();
        LoginActivity login = next(LoginActivity.class);
        pickCountry(login, "China", "China");
        logIn(login, "13900000006", "123456");
        awaitNext(MainActivity.class);
        int uid = account().getUid();
        assertEquals("86-13900000006", account().getAccount());

        // The next start: a new process reads the stored account.
        IApplication app = IApplication.getAppInstance();
        EventBus.getDefault().unregister(app);
        app.mAccountBean = null;
        app.onCreate();
        assertEquals(uid, account().getUid());
        assertEquals(1, account().getStatus());
    }

    @Test
    public void loginScreenChecks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        pickCountry(login, "86", "China");
        logIn(login, "", "123456");
        assertEquals(login.getString(R.string.error_input_phone), snack(login));
        logIn(login, "13900000007", "12345");
        assertEquals(login.getString(R.string.error_input_pwd), snack(login));

        String unknown = newPhone();
        logIn(login, unknown, "123456");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.phone_notexist), ((TextView) offer.findViewById(R.id.dialog_text)).getText().toString());
        offer.findViewById(R.id.dialog_sure).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        assertEquals(unknown, ((EditText) register.findViewById(R.id.et_tel)).getText().toString());

        String disabled = newPhone();
        signUp("86-" + disabled, "123456", "Bea");
        server.disable("86-" + disabled);
        logIn(login, disabled, "123456");
        waitFor(() -> login.getString(R.string.forbidden).equals(snack(login)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String incomplete = newPhone();
        signUp("86-" + incomplete, "123456", null);
        logIn(login, incomplete, "123456");
        EditProfileActivity edit = awaitNext(EditProfileActivity.class);
        assertEquals(1, edit.getIntent().getIntExtra("flag", 0));
    }
}
