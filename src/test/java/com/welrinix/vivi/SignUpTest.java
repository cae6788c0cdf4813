package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrinix.vivi.activity.CropActivity;
import com.welrinix.vivi.activity.EditProfileActivity;
import com.welrinix.vivi.activity.LoginActivity;
import com.welrinix.vivi.activity.RegisterActivity;
import com.welrinix.vivi.activity.StartActivity;
import com.welrinix.vivi.activity.UpdateSayHiAty;
import com.welrinix.vivi.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Job 3: sign up by phone from the start screen to the say-hi screen. */
public class SignUpTest extends AccountJobTest {

    @Test
    public void signUpByPhone() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        pickCountry(register, "chi", "China");
        String phone = newPhone();
        ((EditText) register.findViewById(R.id.et_tel)).setText(phone);
        register.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> server.lastCode("86-" + phone) != null);
        ((EditText) register.findViewById(R.id.et_code)).setText(server.lastCode("86-" + phone));
        ((EditText) register.findViewById(R.id.et_pwd)).setText("secret1");
        register.findViewById(R.id.btn_register).performClick();
        EditProfileActivity edit = awaitNext(EditProfileActivity.class);

        pickAvatarFromGallery(edit);
        EditText nickname = edit.findViewById(R.id.tv_nickname);
        nickname.setText("小红小红小红小红小红小红");
        assertEquals("小红小红小红小红小红", nickname.getText().toString());
        chooseSex(edit, 1);
        chooseBirthday(edit, Calendar.getInstance().get(Calendar.YEAR) - 12);
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals(edit.getString(R.string.age_hint), ShadowToast.getTextOfLatestToast());
        chooseBirthday(edit, 1999);
        edit.findViewById(R.id.btn_confirm).performClick();
        awaitNext(UpdateSayHiAty.class);

        assertEquals("86-" + phone, account().getAccount());
        assertEquals(1, account().getStatus());
        assertEquals("female", account().getProfile().getSex());
        assertEquals("1999-01-01", account().getProfile().getBirthdate());
        assertTrue(account().getProfile().getPortrait_url().startsWith(server.baseUrl()));
    }

    @Test
    public void registerScreenChecks() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_register).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        RegisterActivity register = next(RegisterActivity.class);
        pickCountry(register, "86", "China");
        EditText tel = register.findViewById(R.id.et_tel);
        tel.setText("13900000002");
        ((EditText) register.findViewById(R.id.et_code)).setText("0000");
        ((EditText) register.findViewById(R.id.et_pwd)).setText("12345");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.error_input_pwd), snack(register));
        ((EditText) register.findViewById(R.id.et_pwd)).setText("123456");
        idle();
        register.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "Wrong or expired verification code".equals(snack(register)));

        idle();
        register.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog phoneExists = ShadowDialog.getLatestDialog();
        assertEquals(register.getString(R.string.exit_phone),
                ((TextView) phoneExists.findViewById(R.id.dialog_text)).getText().toString());
        phoneExists.findViewById(R.id.dialog_sure).performClick();
        assertTrue(register.isFinishing());
        returnResult(start, started, register);
        LoginActivity login = next(LoginActivity.class);
        assertEquals("13900000002", ((EditText) login.findViewById(R.id.et_tel)).getText().toString());
    }
}
