package com.welrinix.vivi;

import static com.welrinix.vivi.RecordVideoTest.allowCameraAndStorage;
import static com.welrinix.vivi.RecordVideoTest.choose;
import static com.welrinix.vivi.RecordVideoTest.mediaFile;
import static com.welrinix.vivi.RecordVideoTest.published;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.welrinix.vivi.activity.UpdateSayHiAty;
import com.welrinix.vivi.activity.VideoEditActivity;
import com.welrinix.vivi.activity.VideoMarkAty;
import com.welrinix.vivi.activity.VideoTrimActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Job 24: on the say-hi screen, photos picked through Matisse are composed into a video that is
 * edited, uploaded and published as the say-hi video; a picked video goes through trimming to the
 * editor.
 */
public class PickVideoTest extends AppTest {

    @Test
    public void composedPhotosBecomeTheSayHiVideoAndAPickedVideoIsTrimmed() throws Exception {
        loginAs("86-13900000003");
        allowCameraAndStorage();
        waitFor(() -> IApplication.getAppInstance().getVideoToken() != null);
        ActivityController<UpdateSayHiAty> sayHi = Robolectric.buildActivity(UpdateSayHiAty.class).setup();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();

        pick(sayHi.get(), 2, write(new File(cache, "empty.png"), ""));
        assertEquals("failed：2", ShadowToast.getTextOfLatestToast()); // an unreadable photo
        pick(sayHi.get(), 2, write(new File(cache, "a.png"), "png"), write(new File(cache, "b.png"), "png"));
        VideoEditActivity edit = next(VideoEditActivity.class);
        assertEquals("6000", mediaFile(edit.getIntent().getStringExtra("MP4_PATH")).getProperty("duration_ms"));
        edit.findViewById(R.id.btnNext).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(VideoMarkAty.class).findViewById(R.id.btn_update).performClick();
        sayHi.newIntent(published(UpdateSayHiAty.class));
        String url = account().getSayhi_videos().get(0).getVideo_url();
        assertEquals(url, sayHi.get().<com.welrinix.vivi.widget.TakeVideoView>findViewById(R.id.video_sayhi).getVideoUrl());

        pick(sayHi.get(), 1, write(new File(cache, "clip.mp4"),
                "#PL stand-in media\nkind=video\nduration_ms=9000\nwidth=480\nheight=854\n"));
        next(VideoTrimActivity.class);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        edit = next(VideoEditActivity.class);
        assertEquals("9000", mediaFile(edit.getIntent().getStringExtra("MP4_PATH")).getProperty("duration_ms"));
    }

    /** Takes a video on the say-hi screen by the chooser's item, and the host's picker answers. */
    private static void pick(Activity activity, int item, Uri... picked) throws Exception {
        activity.findViewById(R.id.video_sayhi).performClick();
        choose(item);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent result = new Intent().setData(picked[0]);
        if (picked.length > 1) {
            ClipData clip = ClipData.newRawUri("", picked[0]);
            clip.addItem(new ClipData.Item(picked[1]));
            result.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        waitFor(() -> ShadowToast.shownToastCount() > 0
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    private static Uri write(File file, String content) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return Uri.fromFile(file);
    }
}
