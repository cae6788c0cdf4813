/*
 * Drives the app from a picked video to a published say-hi video, and checks that a clip too short
 * to save leaves the editor ready to try again. The first test trims the video, then adds a
 * filter, music and a voice-over before uploading. It then gives the video a description, opens it
 * in the player, attempts a place and publishes, with each screen reached through next() and
 * results handed back by hand. The test registers itself on the EventBus default bus only around
 * the publish step, so its subscriber records the status of that publish alone.
 */
package com.welrinix.vivi;

import static com.welrinix.vivi.RecordVideoTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.welrinix.vivi.activity.*;
import com.welrinix.vivi.entity.SayHiEvent;
import com.welrinix.vivi.fragment.HomeFragment;
import com.welrinix.vivi.util.AppConstants;
import com.welrinix.vivi.widget.UploadVideoDialog;

import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Properties;

/**
 * Jobs 24 to 26 from the feed: a picked video gets a filter, music and a voice-over, is
 * uploaded, described, located, played and published as the say-hi video on the main screen.
 */
public class EditAndPublishTest extends AppTest {
    /**
     * Starts at -1, so the final check can tell a posted status of 0 from no event at all.
     */
    private int sayHiStatus = -1;

    /**
     * Receives events only while the test is registered on the default bus, which is from just
     * before the publish tap until the main screen has taken the published intent.
     */
    @Subscribe
    public void on(SayHiEvent event) {
        sayHiStatus = event.getSayHiStatus();
    }

    @Test
    public void aVideoFromTheFeedIsEditedAndPublishedAsTheSayHiVideo() throws Exception {
        loginAs("86-13900000007");
        allowCameraAndStorage();
        // setup() runs create, start and resume, so the home fragment is already attached to
        // R.id.id_content when it is looked up on the next line.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.id_content);
        UploadVideoDialog dialog = new UploadVideoDialog(main.get()).setUpdateVideoInterface(home);
        dialog.show(); // as the feed asks for a say-hi video
        idle();
        dialog.findViewById(R.id.btn_local).performClick();
        idle();
        // A 3000 ms clip; the second test shows the editor refusing a 2000 ms one, so this length
        // lets the flow go on to upload.
        pickedBy(main.get(), video("me.mp4", 3000));
        next(VideoTrimActivity.class);
        awaitNext();

        VideoEditActivity edit = next(VideoEditActivity.class);
        edit.findViewById(R.id.rb_filter).performClick();
        idle();
        ((ViewGroup) edit.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.icon).performClick();
        edit.findViewById(R.id.rb_music).performClick();
        edit.findViewById(R.id.music_relieve).performClick();
        ViewGroup music = edit.findViewById(R.id.contentView);
        // The music list fills asynchronously, so the test polls until its three entries exist
        // before tapping the first.
        waitFor(() -> music.getChildCount() == 3);
        music.getChildAt(0).performClick();
        String track = ((TextView) edit.findViewById(R.id.tv_music_name)).getText().toString();
        // The chosen track must already be on disk under music_2.0/soft in the app's files
        // directory, named after the title shown.
        assertTrue(new File(edit.getFilesDir(), "music_2.0/soft/" + track + ".mp3").isFile());
        edit.findViewById(R.id.tv_left).performClick();
        idle();
        edit.findViewById(R.id.music_record).performClick(); // a voice-over, cancelled in the countdown
        idle();
        edit.findViewById(R.id.tv_left_record).performClick();
        idle();
        edit.findViewById(R.id.music_record).performClick(); // a voice-over replaces the music
        // Polls at most 300 times at 50 ms, about 15 seconds, advancing both the paused main
        // looper and real time, until the record bar hides and the recording has ended.
        for (int i = 0; i < 300 && edit.findViewById(R.id.record_bar).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50); // the countdown and the recording run by the clock
        }
        // When recording ends, the music label shows the your_record string, so the voice-over has
        // taken the music's place.
        assertEquals(edit.getString(R.string.your_record), ((TextView) edit.findViewById(R.id.tv_music_name)).getText());
        VideoMarkAty mark = upload(edit);
        Properties saved = mediaFile(AppConstants.EDITED_VIDEO_FILE);
        // Filter and audio mix are read from the properties saved for the edited video and
        // compared as one string, so a wrong value in either shows in one failure.
        assertEquals("Cool_Lengse " + AppConstants.AUDIO_RECORD_FILE, saved.getProperty("filter") + " " + saved.getProperty("audio_mix"));

        EditText description = mark.findViewById(R.id.et_desc_video);
        // 120 NUL chars, each replaced by 'a', give 120 letters, and the field keeps only 100, so
        // over-long text is cut rather than refused.
        description.setText(new String(new char[120]).replace('\0', 'a'));
        assertEquals(100, description.getText().length());
        mark.findViewById(R.id.iv_video).performClick();
        // Played from the mark screen, the video shows no delete button.
        assertEquals(View.GONE, next(VideoPlayActivity.class).findViewById(R.id.btn_delete).getVisibility());
        // A location fix at 31.23, 121.47 reaches the location manager before the place picker
        // opens, so the picker has a position to start from.
        HomeFixture.locate(31.23, 121.47);
        mark.findViewById(R.id.rl_select_location).performClick();
        Intent pickPlace = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LocationSelAty places = Robolectric.buildActivity(LocationSelAty.class, pickPlace).setup().get();
        places.findViewById(R.id.tv_confirm).performClick(); // no place found here: nothing to choose
        // Robolectric does not deliver a finished activity's result on its own, so the picker's
        // code and data are passed to the mark screen here.
        shadowOf(mark).receiveResult(pickPlace, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        idle();

        // Registering only now means the subscriber sees the say-hi event of this publish and
        // nothing posted earlier.
        EventBus.getDefault().register(this);
        mark.findViewById(R.id.btn_update).performClick();
        main.newIntent(published(MainActivity.class));
        EventBus.getDefault().unregister(this);
        // A status of 0 means the publish posted its event; -1 would mean no event arrived while
        // registered.
        assertEquals(0, sayHiStatus);
        // The 100 characters left after the description was cut are what the account's first
        // say-hi video keeps.
        assertEquals(100, account().getSayhi_videos().get(0).getDescription().length());
    }

    @Test
    public void aTooShortVideoCanBeSavedAgain() throws Exception {
        Activity from = Robolectric.setupActivity(Activity.class);
        // Opens the editor directly with a 2000 ms clip, skipping the picker and trimmer.
        VideoEditActivity.start(from, video("short.mp4", 2000).getPath(), -1, 0);
        VideoEditActivity edit = next(VideoEditActivity.class);
        edit.findViewById(R.id.btnNext).performClick();
        idle();
        // Next on a too-short clip shows the video_limit_hint_s toast and keeps the Next button
        // visible, so saving can be tried again.
        assertEquals(edit.getString(R.string.video_limit_hint_s), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btnNext).getVisibility());
    }
}
