package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.UpdateSayHiAty;
import com.welrinix.vivi.activity.VideoPlayActivity;
import com.welrinix.vivi.activity.VideoRecordGuideAty;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.widget.TakeVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the say-hi video screen after sign-up: submit, skip, take, pick, play and delete. */
public class SayHiTest extends AccountJobTest {

    /** Taps a row of the screen's bottom menu (rows and dividers alternate). */
    private static void choose(int row) {
        ViewGroup rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_select);
        rows.getChildAt(2 * row).performClick();
        idle();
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

        sayHi.findViewById(R.id.btn_submit).performClick();
        assertEquals(sayHi.getString(R.string.error_upload_sayhi), snack(sayHi));
        idle();
        sayHi.findViewById(R.id.btn_right).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(sayHi.getString(R.string.info_sayhi), ((TextView) ask.findViewById(R.id.dialog_text)).getText().toString());
        ask.findViewById(R.id.dialog_cancel).performClick();
        next(MainActivity.class);

        tile.performClick();
        choose(0);
        assertEquals(-2, next(VideoRecordGuideAty.class).getIntent().getIntExtra("VIDEO_INDEX", 0));
        tile.performClick();
        choose(1);
        assertEquals("video/*", shadowOf(app).getNextStartedActivity().getType());

        // The video comes back as VideoMarkAty sends it once published.
        JsonObject published = call("POST", "v1.0/user/shortvideo", me.get("session_id").getAsString(),
                "video_url", server.baseUrl() + "files/hi.mp4", "category", 1);
        controller.newIntent(new Intent(app, UpdateSayHiAty.class)
                .putExtra("videoBean", new Gson().fromJson(published, VideoInfo.class)));
        tile.performClick();
        assertEquals(server.baseUrl() + "files/hi.mp4", next(VideoPlayActivity.class).getIntent().getStringExtra("MP4_PATH"));
        sayHi.findViewById(R.id.btn_submit).performClick();
        next(MainActivity.class);

        tile.deleteImg.performClick();
        choose(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        waitFor(() -> sayHi.findViewById(R.id.btn_right).getVisibility() == View.VISIBLE);
    }
}
