/*
 * Robolectric test of playing and deleting profile videos. It logs in twice: first to take the
 * other account's uid, then as the account whose editor is used. Opened from the editor, the other
 * user's profile lists two videos, and the player hides its delete button for them. Playing the
 * account's own video_01 and confirming the delete closes the player and empties plain_videos on
 * the device and on the server. Last, a recorded 5000 ms take opened with FROM_RECORD starts
 * uploading when its button is tapped.
 */
package com.welrinix.vivi;

import static com.welrinix.vivi.RecordVideoTest.*;
import static org.junit.Assert.*;

import android.view.*;
import android.widget.TextView;

import com.welrinix.vivi.activity.*;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.http.HttpMethods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 27 and 28: another user's video plays from their profile without a delete button; the
 * account's own video plays from the profile editor, whose delete removes it on the server.
 */
public class PlayAndDeleteTest extends AppTest {

    @Test
    public void videosPlayFromAProfileAndTheEditorDeletesItsOwnOnTheServer() throws Exception {
        int other = loginAs("86-13900000001").getUid();
        // The second login replaces the first, so the editor and the later deletes act for "me".
        int me = loginAs("86-13900000004").getUid();
        EditProfileDetailActivity editor = Robolectric.buildActivity(EditProfileDetailActivity.class).setup().get();
        UserProfileAty.start(editor, null, other);
        ViewGroup grid = next(UserProfileAty.class).findViewById(R.id.gv_video);
        // The grid fills once the profile is loaded, so the test waits for both children.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        assertEquals(View.GONE, next(VideoPlayActivity.class).findViewById(R.id.btn_delete).getVisibility());

        editor.findViewById(R.id.video_01).performClick();
        VideoPlayActivity play = next(VideoPlayActivity.class);
        play.findViewById(R.id.btn_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // The player finishes as soon as the delete is confirmed, before the server is checked.
        assertTrue(play.isFinishing());
        waitFor(() -> account().getPlain_videos().isEmpty());
        // The server is read separately so the check does not depend on the local copy.
        AccountBean onServer = call(s -> HttpMethods.initOkHttp().getProfile(s, 0, me + ""));
        assertTrue(onServer.getPlain_videos().isEmpty());

        // A recorded take of an allowed length uploads from the player.
        allowCameraAndStorage();
        VideoPlayActivity.start(editor, video("take.mp4", 5000).getPath(), VideoPlayActivity.FROM_RECORD, -1, 0, null);
        TextView upload = next(VideoPlayActivity.class).findViewById(R.id.upload_btn);
        upload.performClick();
        // The button now reads cancel_upload, so the upload is in progress.
        assertEquals(upload.getContext().getString(R.string.cancel_upload), upload.getText().toString());
    }
}
