package com.welrinix.vivi;

import static com.welrinix.vivi.RecordVideoTest.allowCameraAndStorage;
import static com.welrinix.vivi.RecordVideoTest.mediaFile;
import static com.welrinix.vivi.RecordVideoTest.published;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welrinix.vivi.activity.LocationSelAty;
import com.welrinix.vivi.activity.VideoEditActivity;
import com.welrinix.vivi.activity.VideoMarkAty;
import com.welrinix.vivi.activity.VideoPlayActivity;
import com.welrinix.vivi.entity.SayHiEvent;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.fragment.HomeFragment;
import com.welrinix.vivi.util.AppConstants;
import com.welrinix.vivi.widget.UploadVideoDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Properties;

/**
 * Jobs 25 and 26 from the feed: a photo is composed, given a filter, music and a voice-over,
 * uploaded, described, located and published as the say-hi video back on the main screen.
 */
public class EditAndPublishTest extends AppTest {

    public static class SayHiHeard {
        int status = -1;

        @Subscribe
        public void on(SayHiEvent event) {
            status = event.getSayHiStatus();
        }
    }

    @Test
    public void aVideoFromTheFeedIsEditedAndPublishedAsTheSayHiVideo() throws Exception {
        loginAs("86-13900000007");
        allowCameraAndStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        waitFor(() -> IApplication.getAppInstance().getVideoToken() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = (HomeFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.id_content);
        UploadVideoDialog dialog = new UploadVideoDialog(main.get()).setUpdateVideoInterface(home);
        dialog.show(); // as the feed asks for a say-hi video
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(1);
        }
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(main.get()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        VideoEditActivity edit = next(VideoEditActivity.class);
        edit.findViewById(R.id.rb_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup filters = edit.findViewById(R.id.recycler_view);
        filters.getChildAt(1).findViewById(R.id.icon).performClick();
        edit.findViewById(R.id.rb_music).performClick();
        edit.findViewById(R.id.music_relieve).performClick();
        ViewGroup music = edit.findViewById(R.id.contentView);
        waitFor(() -> music.getChildCount() == 3);
        music.getChildAt(0).performClick();
        String track = ((TextView) edit.findViewById(R.id.tv_music_name)).getText().toString();
        edit.findViewById(R.id.tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.music_record).performClick(); // a voice-over replaces the music
        for (int i = 0; i < 300 && edit.findViewById(R.id.record_bar).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50); // the countdown and the recording run on the clock
        }
        assertEquals(edit.getString(R.string.your_record),
                ((TextView) edit.findViewById(R.id.tv_music_name)).getText().toString());
        edit.findViewById(R.id.btnNext).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Properties saved = mediaFile(AppConstants.EDITED_VIDEO_FILE);
        assertEquals("Cool_Lengse", saved.getProperty("filter"));
        assertEquals(AppConstants.AUDIO_RECORD_FILE, saved.getProperty("audio_mix"));
        assertTrue(new File(edit.getFilesDir(), "music_2.0/soft/" + track + ".mp3").isFile());

        VideoMarkAty mark = next(VideoMarkAty.class);
        EditText description = mark.findViewById(R.id.et_desc_video);
        description.setText(new String(new char[120]).replace('\0', 'a'));
        assertEquals(100, description.getText().length());
        mark.findViewById(R.id.iv_video).performClick();
        VideoPlayActivity play = next(VideoPlayActivity.class);
        assertEquals(View.GONE, play.findViewById(R.id.btn_delete).getVisibility());
        mark.findViewById(R.id.rl_select_location).performClick();
        Intent pickPlace = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LocationSelAty places = Robolectric.buildActivity(LocationSelAty.class, pickPlace).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        places.findViewById(R.id.tv_confirm).performClick();
        shadowOf(mark).receiveResult(pickPlace, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        SayHiHeard heard = new SayHiHeard();
        EventBus.getDefault().register(heard);
        try {
            mark.findViewById(R.id.btn_update).performClick();
            main.newIntent(published(MainActivity.class));
        } finally {
            EventBus.getDefault().unregister(heard);
        }
        assertEquals(0, heard.status);
        VideoInfo video = account().getSayhi_videos().get(0);
        assertEquals(100, video.getDescription().length());
        assertEquals(server.baseUrl(), video.getVideo_url().substring(0, server.baseUrl().length()));
    }
}
