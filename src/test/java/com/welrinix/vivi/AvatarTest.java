/*
 * Walks one user through replacing a portrait the server has turned down. The user opens the
 * profile tab, where an UpdateAvatarDialog shows, then the profile editor and the portrait screen.
 * The test registers a camera app, writes the photo where the FileProvider URI points, crops it
 * and hands the results back, then checks the new picture in the portrait screen, the profile tab
 * and the editor. A second round picks a gallery photo and destroys the screen while it uploads,
 * then checks that a fresh prompt leaves EventBus on back. The navigation helpers come from
 * ProfileTest's static imports.
 */
package com.welrinix.vivi;

import static com.welrinix.vivi.ProfileTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.welrinix.vivi.activity.CropActivity;
import com.welrinix.vivi.activity.EditProfileDetailActivity;
import com.welrinix.vivi.activity.UpdatePortraitsAty;
import com.welrinix.vivi.widget.UpdateAvatarDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 20: a turned-down avatar replaced from the camera, cropped, uploaded and saved. */
public class AvatarTest extends AppTest {

    @Test
    public void aNewAvatarFromTheCameraReachesTheServerTheProfileTabAndTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        newUser("Quinn");
        server.review(String.valueOf(account().getUid()), 2); // the reviewers turn the portrait down
        MainActivity main = openProfileTab();
        // Other dialogs may be showing as well, so the avatar prompt is picked by type. get()
        // fails the test if there is none.
        UpdateAvatarDialog dialog = (UpdateAvatarDialog) ShadowDialog.getShownDialogs().stream()
                .filter(UpdateAvatarDialog.class::isInstance).findFirst().get();
        tap(profileTab(main).getView().findViewById(R.id.btn_edit_profile));
        EditProfileDetailActivity editor = next(EditProfileDetailActivity.class);
        tap(dialog.findViewById(R.id.btnChangeAvatar));
        UpdatePortraitsAty portraits = next(UpdatePortraitsAty.class);

        // Registering a ResolveInfo lets the capture Intent resolve to an activity, as on a device
        // with a camera app.
        ResolveInfo camera = new ResolveInfo(); // a camera app on the device
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(portraits.findViewById(R.id.btn_take_photo));
        // The capture Intent is only inspected, never run. Its EXTRA_OUTPUT URI must belong to the
        // app's own FileProvider authority.
        Intent capture = shadowOf(app).getNextStartedActivity();
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.welrinix.vivi.fileprovider", photo.getAuthority());
        // the camera writes where the URI points (external-files-path "pictures" in file_paths.xml)
        File shot = new File(app.getExternalFilesDir(null), photo.getPath().substring("/pictures/".length()));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data Intent, as when a camera app writes only to EXTRA_OUTPUT.
        shadowOf(portraits).receiveResult(capture, Activity.RESULT_OK, null);
        CropActivity crop = next(CropActivity.class);
        tap(crop.findViewById(R.id.crop_done));
        ImageView preview = portraits.findViewById(R.id.iv_avatar);
        // The current drawable is kept so the upload can be detected by a change of object
        // identity.
        Drawable defaultAvatar = preview.getDrawable();
        returnResult(portraits, crop);
        waitFor(() -> preview.getDrawable() != defaultAvatar); // uploaded: the new picture is loaded

        ImageView tabAvatar = profileTab(main).getView().findViewById(R.id.avatar_img);
        ImageView editorAvatar = editor.findViewById(R.id.iv_avatar);
        // Both views must hold loaded bitmaps before their drawables are captured, so the later
        // comparison sees a new image rather than a placeholder being replaced.
        waitFor(() -> tabAvatar.getDrawable() instanceof BitmapDrawable && editorAvatar.getDrawable() instanceof BitmapDrawable);
        Drawable tabBefore = tabAvatar.getDrawable();
        Drawable editorBefore = editorAvatar.getDrawable();
        // Saving finishes the portrait screen, closes the prompt, and stores a portrait URL on the
        // replacement server in the account.
        tap(portraits.findViewById(R.id.btn_right));
        waitFor(portraits::isFinishing);
        assertFalse(dialog.isShowing());
        assertTrue(account().getProfile().getPortrait_url().startsWith(server.baseUrl()));
        waitFor(() -> tabAvatar.getDrawable() != tabBefore && editorAvatar.getDrawable() != editorBefore);

        // Another picture from the gallery, and the user leaves while it uploads.
        ActivityController<UpdatePortraitsAty> left = Robolectric.buildActivity(UpdatePortraitsAty.class).setup();
        tap(left.get().findViewById(R.id.btn_sel_photo));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery pick returns the file URI of the freshly written photo as its data.
        shadowOf(left.get()).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        crop = next(CropActivity.class);
        tap(crop.findViewById(R.id.crop_done));
        returnResult(left.get(), crop);
        // Back, then the full teardown, happen before the upload can answer.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // The upload runs on a network thread, so real time passes. Idling the looper then
        // delivers any callback it posted to the destroyed screen.
        Thread.sleep(1000); // the upload ends on the closed screen
        shadowOf(Looper.getMainLooper()).idle();
        UpdateAvatarDialog prompt = new UpdateAvatarDialog(main, false); // as the sign-up's profile screen shows it
        prompt.show();
        prompt.onBackPressed();
        // Backing out of a freshly shown prompt must leave it unregistered from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(prompt));
    }
}
