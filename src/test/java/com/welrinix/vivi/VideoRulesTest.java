/*
 * Robolectric checks of the recorder's shortest and longest take and the editor's upload length
 * limits. The record button is held for set times, and videos of given lengths are generated for
 * the editor; the result is read from the latest toast and from whether an activity was started.
 * Only the 15999 ms video is carried on through upload.
 */
package com.welrinix.vivi;

import static com.welrinix.vivi.RecordVideoTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welrinix.vivi.activity.*;
import com.welrinix.vivi.util.AppConstants;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the video jobs rest on: section lengths and the upload length check. (update_from
 * routing is checked where each job hands its video back: published() in RecordVideoTest.)
 */
public class VideoRulesTest extends AppTest {

    @Test
    public void aRecordingNeedsThreeSecondsAndStopsAtFifteen() throws Exception {
        allowCameraAndStorage();
        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        record.findViewById(R.id.tv_right).performClick();
        touch(record.findViewById(R.id.btn_record), 2900);
        assertEquals(record.getString(R.string.record_error), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also takes the intent off Robolectric's queue, so the next()
        // below sees only what the second take starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        touch(record.findViewById(R.id.btn_record), 20000); // the short take is replaced
        assertEquals(record.getString(R.string.error_take_full), ShadowToast.getTextOfLatestToast());
        next(VideoEditActivity.class);
        // The button is held for 20000 ms, yet the saved recording lasts exactly 15000 ms, which
        // shows the take was cut at fifteen seconds.
        assertEquals("15000", mediaFile(AppConstants.RECORD_FILE).getProperty("duration_ms"));
    }

    @Test
    public void onlyVideosOfThreeToSixteenSecondsAreUploaded() throws Exception {
        loginAs("86-13900000008");
        allowCameraAndStorage();
        // 2999 ms is just under three seconds and 16000 ms is at the upper bound; both are
        // refused. 15999 ms is just inside and goes through upload.
        for (long ms : new long[]{2999, 16000, 15999}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                    .putExtra("MP4_PATH", video(ms + ".mp4", ms).getPath());
            VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
            if (ms == 15999) {
                upload(edit);
            } else {
                edit.findViewById(R.id.btnNext).performClick();
                idle();
                // ms < 3000 picks the short hint for 2999 and the long hint for 16000.
                assertEquals(edit.getString(ms < 3000 ? R.string.video_limit_hint_s : R.string.video_limit_hint_l),
                        ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            }
        }
    }
}
