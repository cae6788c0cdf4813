package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.ForgotPwdActivity;
import com.welrinix.vivi.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 6: a forgotten password reset with the code the server sent; the user is then logged in. */
public class ForgotPwdTest extends AccountJobTest {

    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = newPhone();
        int uid = signUp("86-" + phone, "oldpass1", "Cai").get("uid").getAsInt();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget).performClick();
        ForgotPwdActivity forgot = next(ForgotPwdActivity.class);
        pickCountry(forgot, "chin", "China");
        ((EditText) forgot.findViewById(R.id.et_tel)).setText(phone);
        forgot.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> server.lastCode("86-" + phone) != null);
        ((EditText) forgot.findViewById(R.id.et_code)).setText(server.lastCode("86-" + phone));
        ((EditText) forgot.findViewById(R.id.et_pwd)).setText("newpass1");
        forgot.findViewById(R.id.btn_confirm).performClick();
        awaitNext(MainActivity.class);
        assertEquals(uid, account().getUid());

        JsonObject again = new JsonObject();
        again.addProperty("method", "mobile");
        again.addProperty("account", "86-" + phone);
        again.addProperty("passwd", "newpass1");
        assertEquals(uid, call("POST", "v1.5/user/session", again).get("uid").getAsInt());
    }
}
