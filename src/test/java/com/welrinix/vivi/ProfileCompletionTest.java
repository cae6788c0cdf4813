package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.EditProfileActivity;
import com.welrinix.vivi.activity.UpdateSayHiAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Job 7: an account without a profile completes it (flag 1), avatar from the camera. */
public class ProfileCompletionTest extends AccountJobTest {

    @Test
    public void completeTheProfile() throws Exception {
        String mobile = "86-" + newPhone();
        store(signUp(mobile, "123456", null));
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(app, EditProfileActivity.class).putExtra("flag", 1)).setup().get();

        waitFor(() -> IApplication.getAppInstance().getImgToken() != null);
        edit.findViewById(R.id.iv_avatar).performClick();
        idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        for (File photo : app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) {
            writePicture(photo);
        }
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        cropAndUpload(edit);
        ((EditText) edit.findViewById(R.id.tv_nickname)).setText("Dan");
        chooseSex(edit, 0);
        chooseBirthday(edit, 2000);
        edit.findViewById(R.id.btn_confirm).performClick();
        awaitNext(UpdateSayHiAty.class);

        assertEquals("Dan", account().getProfile().getNickname());
        assertEquals("male", account().getProfile().getSex());
        JsonObject session = new JsonObject();
        session.addProperty("method", "session");
        session.addProperty("session_id", account().getSession_id());
        assertEquals(1, call("POST", "v1.5/user/session", session).get("status").getAsInt());
    }
}
