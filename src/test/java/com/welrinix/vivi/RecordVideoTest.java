/*
 * Drives the video screens through Robolectric with a paused main looper. One test records from
 * the profile editor with music, beauty level, camera switch, flash, focus and snapshot, then
 * uploads, describes and publishes the take. One answers a dare with a gallery file after a failed
 * topic load is reloaded. One checks that the record speed shortens a take. The recorder's output
 * is read back as a Properties file, and time-based steps advance the paused clock rather than
 * sleeping. The static helpers are package-private and are shared with other tests.
 */
package com.welrinix.vivi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.welrinix.vivi.activity.*;
import com.welrinix.vivi.adapter.TopicAdapter;
import com.welrinix.vivi.entity.*;
import com.welrinix.vivi.http.*;
import com.welrinix.vivi.util.AppConstants;
import com.welrinix.vivi.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;

import rx.Subscriber;

/**
 * Job 23 from the profile editor: a plain recording (guide, intro, recorder) is edited, uploaded
 * and published into the account and another user's feed; topics load again after an error, and a
 * dare is answered with a gallery video.
 */
public class RecordVideoTest extends AppTest {

    @Test
    public void aRecordingIsPublishedToTheAccountAndTheFeed() throws Exception {
        // Opens the editor on the second plain-video slot and picks the first menu item, which
        // leads to the record guide.
        ActivityController<EditProfileDetailActivity> editor = editorOf("86-13900000002", R.id.video_02);
        VideoRecordGuideAty guide = next(VideoRecordGuideAty.class);
        RecyclerView topics = guide.findViewById(R.id.rl_topic);
        // Both topic rows must be bound with their pictures loaded before the adapter is refilled.
        waitFor(() -> topics.getChildCount() == 2 && icon(topics, 0) != null && icon(topics, 1) != null);
        ((TopicAdapter) topics.getAdapter()).reLoadData(Arrays.asList(
                new Gson().fromJson("[{name:'A'},{name:'B'}]", TopicTree[].class)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the rows bound to topics without a picture
        // Topics parsed with only a name have no picture, so rebinding must clear the icons loaded
        // before.
        assertNull(icon(topics, 0));
        assertNull(icon(topics, 1));
        guide.findViewById(R.id.tv_right).performClick(); // a plain recording: the intro plays first
        next(VideoPlayActivity.class).findViewById(R.id.btnSkip).performClick();

        VideoRecordActivity record = next(VideoRecordActivity.class);
        // Choosing the happy category loads its tracks; the wait expects three of them.
        record.findViewById(R.id.music_happy).performClick();
        ViewGroup music = record.findViewById(R.id.contentView);
        waitFor(() -> music.getChildCount() == 3);
        music.getChildAt(0).performClick();
        record.findViewById(R.id.tv_right).performClick();
        record.onClickSwitchSmo(null); // the android:onClick of Beauty (it has no id)
        ((RadioGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rg_smo)).getChildAt(5).performClick();
        // One switch leaves the back camera, which is what the recorded camera property shows.
        record.findViewById(R.id.switch_camera).performClick();
        idle();
        record.findViewById(R.id.switch_flash).performClick();
        // A 50 ms press on the preview counts as a tap to focus, which shows the focus indicator.
        touch(record.findViewById(R.id.preview), 50);
        assertEquals(View.VISIBLE, record.findViewById(R.id.focus_indicator).getVisibility());
        record.onCaptureFrame(null); // and of Snapshot
        idle();
        assertTrue(new File(AppConstants.CAPTURED_FRAME_FILE).exists()); // a JPEG of a blank frame
        // Holding record for 5000 ms of the paused clock makes a five-second take.
        touch(record.findViewById(R.id.btn_record), 5000);

        Properties recorded = mediaFile(AppConstants.RECORD_FILE);
        // Dividing the milliseconds by 1000 drops any remainder, so for example 5040 still gives
        // 5.
        assertEquals(5, Long.parseLong(recorded.getProperty("duration_ms")) / 1000);
        assertTrue(recorded.getProperty("music").contains("/music_2.0/happy/"));
        assertEquals("CAMERA_FACING_BACK true", recorded.getProperty("camera") + " " + recorded.getProperty("flash"));
        // The sixth beauty button (index 5) is saved under record_smo; 3 is only what the call
        // returns when the key is missing.
        assertEquals(5, PrefsHelper.getInstance().getInt("record_smo", 3));

        VideoMarkAty mark = upload(next(VideoEditActivity.class));
        ((EditText) mark.findViewById(R.id.et_desc_video)).setText("My first take");
        mark.findViewById(R.id.btn_update).performClick();
        // The published Intent goes to the editor that is still open, through newIntent.
        editor.newIntent(published(EditProfileDetailActivity.class));
        // The new video lands at index 1 of the account's plain videos.
        VideoInfo video = account().getPlain_videos().get(1);
        assertEquals("My first take", video.getDescription());
        assertTrue(video.getVideo_url().startsWith(server.baseUrl() + "files/"));

        // A second account fetches the female feed; its first item must be the video just
        // published.
        loginAs("86-13900000006");
        ShortVideoBean feed = call(s -> HttpMethods.initOkHttp().getShortVideo(s, "female"));
        assertEquals(video.getVid(), feed.getList().get(0).getInfo().getVid());
    }

    @Test
    public void aDareIsAnsweredWithAGalleryVideo() throws Exception {
        // The working server URL is kept, so it can be restored after the failure.
        String api = System.getProperty(ApiClient.SERVER_PROPERTY);
        editorOf("86-13900000006", R.id.video_03);
        Field client = HttpMethods.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null); // the app's next call goes to a server that is down
        // Nothing answers at this address, so the guide's topic load fails and shows its error
        // layout.
        System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:9/");
        VideoRecordGuideAty guide = next(VideoRecordGuideAty.class);
        View error = guide.findViewById(R.id.ll_net_error);
        try {
            waitFor(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            // Clearing the instance again makes the next client read the restored URL; this runs
            // even if the wait fails.
            client.set(null, null);
            System.setProperty(ApiClient.SERVER_PROPERTY, api);
        }
        // Reload must fetch the topics again and hide the error layout.
        guide.findViewById(R.id.btn_reload).performClick();
        ViewGroup topics = guide.findViewById(R.id.rl_topic);
        waitFor(() -> topics.getChildCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
        topics.getChildAt(1).performClick(); // Dare
        idle();
        assertFalse(guide.findViewById(R.id.tv_select).isEnabled()); // no topic chosen yet
        ((ViewGroup) guide.findViewById(R.id.rg_topics)).getChildAt(1).performClick();
        // With the second topic chosen, select is enabled and opens the recorder.
        guide.findViewById(R.id.tv_select).performClick();

        VideoRecordActivity record = next(VideoRecordActivity.class);
        record.findViewById(R.id.tv_right).performClick();
        idle();
        // The upload button asks the system for a video; pickedBy answers that request with a 7000
        // ms file.
        record.findViewById(R.id.iv_upload).performClick();
        pickedBy(record, video("dance.mp4", 7000));
        next(VideoTrimActivity.class);
        // The trim screen starts the next screen by itself; the wait covers that start.
        awaitNext();
        upload(next(VideoEditActivity.class)).findViewById(R.id.btn_update).performClick();
        Intent back = published(EditProfileDetailActivity.class);
        // VIDEO_INDEX 2 matches the editor's third slot, video_03, that started this flow.
        assertEquals(2, back.getIntExtra("VIDEO_INDEX", 0));
        assertEquals("Do your best dance move", ((VideoInfo) back.getSerializableExtra("videoBean"))
                .getShortvideo_topic().getTitle());
        assertEquals(6, ((VideoInfo) back.getSerializableExtra("videoInfo")).getShortvideo_topic().getId());
    }

    @Test
    public void theRecordSpeedSetsTheTakesLength() throws Exception {
        loginAs("86-13900000003");
        allowCameraAndStorage();
        Intent twice = new Intent(RuntimeEnvironment.getApplication(), VideoRecordActivity.class)
                .putExtra(VideoRecordActivity.RECORD_SPEED_LEVEL, 5); // speed 2.0
        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class, twice).setup().get();
        record.findViewById(R.id.tv_right).performClick();
        touch(record.findViewById(R.id.btn_record), 8000);
        // At speed 2.0 a hold of 8000 ms records 8000 / 2.0 = 4000 ms.
        assertEquals("4000", mediaFile(AppConstants.RECORD_FILE).getProperty("duration_ms"));
    }

    /**
     * Returns the controller, so a later published Intent can be delivered to the same editor
     * through newIntent.
     */
    private static ActivityController<EditProfileDetailActivity> editorOf(String phone, int slot) throws Exception {
        loginAs(phone);
        allowCameraAndStorage();
        ActivityController<EditProfileDetailActivity> editor = Robolectric.buildActivity(EditProfileDetailActivity.class).setup();
        editor.get().findViewById(slot).performClick();
        choose(0);
        return editor;
    }

    /** Grants what the video screens ask; the host gets two cameras and plays music for 3 s. */
    static void allowCameraAndStorage() throws Exception {
        // Grants the permissions up front, so no permission request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Facings 0 and 1 register two cameras, so the switch-camera button has a second camera to
        // move to.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // Every media source reports a 3000 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The video screens need the app's video token, so setup waits until it is set.
        waitFor(() -> IApplication.getAppInstance().getVideoToken() != null);
    }

    /** Saves the edit and returns the mark screen once uploaded. */
    static VideoMarkAty upload(VideoEditActivity edit) throws Exception {
        // Saving the edit starts the upload; the next screen only starts after that.
        edit.findViewById(R.id.btnNext).performClick();
        awaitNext();
        return next(VideoMarkAty.class);
    }

    /** Clicks an item of the last SelectPopupWindow (parted by dividers). */
    static void choose(int item) {
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_select)).getChildAt(item * 2).performClick();
        // Runs the tasks the click queued before the caller looks for the next screen.
        idle();
    }

    /** The host's picker answers the activity's last request. */
    static void pickedBy(Activity activity, Uri picked) {
        // This takes the request off the started-activity queue, so it is not seen again by
        // next().
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** A media file as the short-video stand-in writes them. */
    static Uri video(String name, long ms) throws Exception {
        // The text uses the key=value form that mediaFile reads back; the first line starts with
        // #, which Properties skips.
        return file(name, "#PL stand-in media\nkind=video\nduration_ms=" + ms + "\n");
    }

    static Uri file(String name, String content) throws Exception {
        // The file goes in the app's cache directory and is overwritten if it already exists.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), content.getBytes("UTF-8"));
        return Uri.fromFile(file);
    }

    static Properties mediaFile(String path) throws Exception {
        Properties props = new Properties();
        // The whole file is read as UTF-8 text and parsed as Properties, so lines starting with #
        // are ignored.
        props.load(new StringReader(new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8")));
        return props;
    }

    /** Waits for the app to start an activity. */
    static void awaitNext() throws Exception {
        // peek leaves the Intent queued, so the following next() or getNextStartedActivity can
        // still take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /**
     * The Intent that hands the published video back to the screen that asked (update_from), which
     * is still open and takes it in onNewIntent.
     */
    static Intent published(Class<? extends Activity> to) throws Exception {
        awaitNext();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(to.getName(), back.getComponent().getClassName());
        // singleTask is checked, so the Intent reaches the open screen instead of a new copy.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(back.getComponent(), 0).launchMode);
        return back;
    }

    @SuppressWarnings("unchecked")
    static <T> T call(java.util.function.Consumer<Subscriber<T>> request) throws Exception {
        // A one-slot array lets the anonymous Subscriber hand back its result. Either the value
        // from onNext or the error from onError goes in it.
        Object[] result = new Object[1];
        request.accept(new Subscriber<T>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { result[0] = e; }
            @Override public void onNext(T t) { result[0] = t; }
        });
        // A completion with no value leaves the slot null, so this wait keeps running.
        waitFor(() -> result[0] != null);
        return (T) result[0];
    }

    private static Drawable icon(ViewGroup topics, int row) {
        // The drawable is null when the row was bound without a picture.
        return ((ImageView) topics.getChildAt(row).findViewById(R.id.iv_icon)).getDrawable();
    }

    static void idle() {
        // Runs every task queued on the main looper up to the current paused time, without moving
        // the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the view for ms of the clock. */
    static void touch(View view, long ms) {
        // Both events share the same down time, so the view sees one press lasting ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        // Moving the paused clock by ms runs everything timed inside the press, such as the
        // recorder's progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 40, 40, 0));
        idle();
    }
}
