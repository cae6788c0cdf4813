/*
 * Covers phone sign-up, profile completion and the say-hi video screen, using helpers from
 * AccountJobTest. Sign-up asks the server for a code, waits until the server has recorded it and
 * registers with it. The profile must be completed before the say-hi screen opens. The register
 * checks cover a short password, a wrong code and a phone that already exists. The say-hi test
 * submits with no video, skips the step, records or picks a video, receives a published one, plays
 * it and deletes it.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.*;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.widget.TakeVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Jobs 3, 7, 8: sign up by phone, complete a profile, then the say-hi video screen. */
public class SignUpTest extends AccountJobTest {

    private static void type(RegisterActivity register, String phone, String code, String password) {
        // Runs queued main-looper work before the fields are filled.
        idle();
        ((EditText) register.findViewById(R.id.et_tel)).setText(phone);
        ((EditText) register.findViewById(R.id.et_code)).setText(code);
        ((EditText) register.findViewById(R.id.et_pwd)).setText(password);
    }

    /** Taps a row of the screen's bottom menu (rows and dividers alternate). */
    private static void choose(int row) {
        ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_select);
        // Rows and dividers alternate, so row 1 is child 2.
        rows.getChildAt(2 * row).performClick();
        idle();
    }

    @Test
    public void signUpByPhone() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_register).performClick();
        RegisterActivity register = next(RegisterActivity.class);
        pickCountry(register, "chi", "China");
        String phone = newPhone();
        // Only the phone is filled before asking for a code.
        type(register, phone, "", "");
        register.findViewById(R.id.tv_get_code).performClick();
        // The server records the code under the full "86-" number, and the wait ends once it has
        // one.
        waitFor(() -> server.lastCode("86-" + phone) != null);
        type(register, phone, server.lastCode("86-" + phone), "secret1");
        register.findViewById(R.id.btn_register).performClick();
        EditProfileActivity edit = awaitNext(EditProfileActivity.class);

        chooseAvatar(edit, null);
        EditText nickname = edit.findViewById(R.id.tv_nickname);
        // Twelve characters are cut to ten by the field.
        nickname.setText("小红小红小红小红小红小红");
        assertEquals("小红小红小红小红小红", nickname.getText().toString());
        // Choice 1 makes the account female, as checked at the end.
        chooseSex(edit, 1);
        // A birthday twelve years back is too young, so confirm shows the age hint toast and stays
        // put.
        chooseBirthday(edit, Calendar.getInstance().get(Calendar.YEAR) - 12);
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals(edit.getString(R.string.age_hint), ShadowToast.getTextOfLatestToast());
        chooseBirthday(edit, 1999);
        edit.findViewById(R.id.btn_confirm).performClick();
        awaitNext(UpdateSayHiAty.class);
        assertEquals("86-" + phone, account().getAccount());
        assertEquals("female", account().getProfile().getSex());
        // A birth year of 1999 is stored as 1999-01-01.
        assertEquals("1999-01-01", account().getProfile().getBirthdate());
        assertTrue(account().getProfile().getPortrait_url().startsWith(server.baseUrl()));
    }

    @Test
    public void registerScreenChecks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        // The Intent is kept before next() takes it, so the register screen's result can be sent
        // back to login.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        RegisterActivity register = next(RegisterActivity.class);
        pickCountry(register, "86", "China");
        // A five-character password is rejected before any request is made.
        type(register, "13900000002", "0000", "12345");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.error_input_pwd), snack(register));
        // Six characters pass the local check, so the server rejects the code 0000 instead.
        type(register, "13900000002", "0000", "123456");
        register.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "Wrong or expired verification code".equals(snack(register)));

        // Asking for a code for a phone that already exists shows the phone-exists dialog.
        register.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text) != null);
        Dialog phoneExists = ShadowDialog.getLatestDialog();
        assertEquals(register.getString(R.string.exit_phone), ((TextView) phoneExists.findViewById(R.id.dialog_text)).getText().toString());
        phoneExists.findViewById(R.id.dialog_sure).performClick();
        returnResult(login, started, register);
        // Confirming the dialog hands the phone number back to the login screen.
        assertEquals("13900000002", ((EditText) login.findViewById(R.id.et_tel)).getText().toString());
    }

    @Test
    public void completeTheProfile() throws Exception {
        // The new account is stored, so the profile screen opens signed in.
        store(signUp("86-" + newPhone(), "123456", null));
        ActivityController<EditProfileActivity> screen = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("flag", 1)).setup();
        EditProfileActivity edit = chooseAvatar(screen.get(), screen);
        ((EditText) edit.findViewById(R.id.tv_nickname)).setText("Dan");
        chooseSex(edit, 0);
        chooseBirthday(edit, 2000);
        edit.findViewById(R.id.btn_confirm).performClick();
        awaitNext(UpdateSayHiAty.class);
        assertEquals("Dan", account().getProfile().getNickname());
    }

    @Test
    public void sayHiVideoScreen() throws Exception {
        JsonObject me = signUp("86-" + newPhone(), "123456", "Eve");
        store(me);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<UpdateSayHiAty> controller = Robolectric.buildActivity(UpdateSayHiAty.class).setup();
        UpdateSayHiAty sayHi = controller.get();
        TakeVideoView tile = sayHi.findViewById(R.id.video_sayhi);

        // Submitting with no video shows the upload error.
        sayHi.findViewById(R.id.btn_submit).performClick();
        assertEquals(sayHi.getString(R.string.error_upload_sayhi), snack(sayHi));
        idle();
        // The right button asks first; cancelling that dialog still moves on to MainActivity.
        sayHi.findViewById(R.id.btn_right).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(sayHi.getString(R.string.info_sayhi), ((TextView) ask.findViewById(R.id.dialog_text)).getText().toString());
        ask.findViewById(R.id.dialog_cancel).performClick();
        next(MainActivity.class);

        tile.performClick();
        choose(0);
        // Recording from the say-hi tile passes VIDEO_INDEX -2.
        assertEquals(-2, next(VideoRecordGuideAty.class).getIntent().getIntExtra("VIDEO_INDEX", 0));
        tile.performClick();
        choose(1);
        // The second menu item asks the system for any video type.
        assertEquals("video/*", shadowOf(app).getNextStartedActivity().getType());

        // The video comes back as VideoMarkAty sends it once published.
        JsonObject published = call("POST", "v1.0/user/shortvideo", me.get("session_id").getAsString(),
                "video_url", server.baseUrl() + "files/hi.mp4", "category", 1);
        // The published video comes back through newIntent under the videoBean extra.
        controller.newIntent(new Intent(app, UpdateSayHiAty.class)
                .putExtra("videoBean", new Gson().fromJson(published, VideoInfo.class)));
        tile.performClick();
        // With a video set, tapping the tile plays its URL.
        assertEquals(server.baseUrl() + "files/hi.mp4", next(VideoPlayActivity.class).getIntent().getStringExtra("MP4_PATH"));
        sayHi.findViewById(R.id.btn_submit).performClick();
        next(MainActivity.class);

        // Deleting asks through the menu and then a dialog; once confirmed, the right button shows
        // again.
        tile.deleteImg.performClick();
        choose(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        waitFor(() -> sayHi.findViewById(R.id.btn_right).getVisibility() == View.VISIBLE);
    }
}
