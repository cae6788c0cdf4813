package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrinix.vivi.activity.EditProfileDetailActivity;
import com.welrinix.vivi.activity.VideoEditActivity;
import com.welrinix.vivi.activity.VideoMarkAty;
import com.welrinix.vivi.activity.VideoPlayActivity;
import com.welrinix.vivi.activity.VideoRecordActivity;
import com.welrinix.vivi.activity.VideoRecordGuideAty;
import com.welrinix.vivi.entity.ShortVideoBean;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.util.AppConstants;
import com.welrinix.vivi.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Properties;

import rx.Subscriber;

/**
 * Job 23: record from the profile editor through the record guide, the recorder, the editor and
 * the mark screen; the published video lands in the account and in another user's feed.
 */
public class RecordVideoTest extends AppTest {

    @Test
    public void recordingFromTheProfileEditorIsPublishedToTheAccountAndTheFeed() throws Exception {
        loginAs("86-13900000002");
        allowCameraAndStorage();
        waitFor(() -> IApplication.getAppInstance().getVideoToken() != null);
        ActivityController<EditProfileDetailActivity> editor =
                Robolectric.buildActivity(EditProfileDetailActivity.class).setup();
        editor.get().findViewById(R.id.video_02).performClick();
        choose(0); // take a video

        VideoRecordGuideAty guide = next(VideoRecordGuideAty.class);
        waitFor(() -> ((ViewGroup) guide.findViewById(R.id.rl_topic)).getChildCount() == 2);
        guide.findViewById(R.id.tv_right).performClick(); // a plain recording: the intro plays first
        VideoPlayActivity intro = next(VideoPlayActivity.class);
        intro.findViewById(R.id.btnSkip).performClick();

        VideoRecordActivity record = next(VideoRecordActivity.class);
        record.findViewById(R.id.music_happy).performClick();
        ViewGroup music = record.findViewById(R.id.contentView);
        waitFor(() -> music.getChildCount() == 3);
        music.getChildAt(0).performClick();
        record.findViewById(R.id.tv_right).performClick();
        byText(record, "Beauty").performClick();
        RadioGroup levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rg_smo);
        levels.getChildAt(5).performClick();
        record.findViewById(R.id.switch_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        record.findViewById(R.id.switch_flash).performClick();
        tap(record.findViewById(R.id.preview));
        assertEquals(View.VISIBLE, record.findViewById(R.id.focus_indicator).getVisibility());
        byText(record, "Snapshot").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(AppConstants.CAPTURED_FRAME_FILE).exists()); // JPEG of a blank frame
        hold(record.findViewById(R.id.btn_record), 5000);

        Properties recorded = mediaFile(AppConstants.RECORD_FILE);
        assertEquals(5, Long.parseLong(recorded.getProperty("duration_ms")) / 1000);
        assertTrue(recorded.getProperty("music").contains("/music_2.0/happy/"));
        assertEquals("CAMERA_FACING_BACK,true,1.0", recorded.getProperty("camera") + ","
                + recorded.getProperty("flash") + "," + recorded.getProperty("beauty").split(",")[0]);
        assertEquals(5, PrefsHelper.getInstance().getInt("record_smo", 3));

        VideoEditActivity edit = next(VideoEditActivity.class);
        edit.findViewById(R.id.btnNext).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        VideoMarkAty mark = next(VideoMarkAty.class);
        ((EditText) mark.findViewById(R.id.et_desc_video)).setText("My first take");
        mark.findViewById(R.id.btn_update).performClick();
        Intent back = published(EditProfileDetailActivity.class);
        editor.newIntent(back);
        VideoInfo video = account().getPlain_videos().get(1);
        assertEquals("My first take", video.getDescription());
        assertTrue(video.getVideo_url().startsWith(server.baseUrl() + "files/"));

        loginAs("86-13900000006");
        final ShortVideoBean[] feed = new ShortVideoBean[1];
        HttpMethods.initOkHttp().getShortVideo(new Subscriber<ShortVideoBean>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
            @Override public void onNext(ShortVideoBean bean) { feed[0] = bean; }
        }, "female");
        waitFor(() -> feed[0] != null);
        assertEquals(video.getVid(), feed[0].getList().get(0).getInfo().getVid());
    }

    static void allowCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The host has a back and a front camera, and its media player plays any music for 3 s.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Clicks an item of the SelectPopupWindow shown last. */
    static void choose(int item) {
        ViewGroup list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_select);
        list.getChildAt(item * 2).performClick(); // items are parted by dividers
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the mark screen's publish and returns the Intent that hands the video back. */
    static Intent published(Class<? extends Activity> to) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(to.getName(), back.getComponent().getClassName());
        return back;
    }

    /** The settings a stand-in media file was written with. */
    static Properties mediaFile(String path) throws Exception {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(path)) {
            props.load(in);
        }
        return props;
    }

    /** Holds the view pressed for ms of the clock. */
    static void hold(View view, long ms) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 40, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View byText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
