/*
 * Robolectric test of building the say-hi video from picked photos, using helpers imported from
 * RecordVideoTest. Each pick starts by tapping the tile and choosing option 2. A photo with empty
 * content and a provider URI without a file path each end in the same "failed：2" toast. Two real
 * photos delivered as ClipData open VideoEditActivity on a 6000 ms MP4, which is uploaded and
 * published back to the say-hi screen through a new intent. The same video is then deleted from
 * its player, which clears it on the device and on the server.
 */
package com.welrinix.vivi;

import static com.welrinix.vivi.RecordVideoTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.welrinix.vivi.activity.*;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.widget.TakeVideoView;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;

/**
 * Jobs 24 and 28 on the say-hi screen: photos picked through Matisse are composed, edited and
 * published as the say-hi video, which is then deleted from its player.
 */
public class PickVideoTest extends AppTest {

    @Test
    public void composedPhotosBecomeTheSayHiVideo() throws Exception {
        loginAs("86-13900000003");
        // Camera and storage permissions are granted before the tile can start a pick.
        allowCameraAndStorage();
        ActivityController<UpdateSayHiAty> sayHi = Robolectric.buildActivity(UpdateSayHiAty.class).setup();
        TakeVideoView tile = sayHi.get().findViewById(R.id.video_sayhi);

        tile.performClick();
        choose(2); // photos
        // A file with empty content cannot be read as an image.
        pickedBy(sayHi.get(), file("empty.png", ""));
        idle();
        assertEquals("failed：2", ShadowToast.getTextOfLatestToast()); // an unreadable photo
        tile.performClick();
        choose(2);
        ShadowToast.reset(); // a provider's photo with no file path
        // c.png is never written here, so the URI points at nothing readable.
        pickedBy(sayHi.get(), FileProvider.getUriForFile(sayHi.get(), "com.welrinix.vivi.fileprovider", new File(sayHi.get().getCacheDir(), "c.png")));
        idle();
        assertEquals("failed：2", ShadowToast.getTextOfLatestToast());
        tile.performClick();
        choose(2);
        // The pick request started by choose(2) is taken so the result can be delivered to the
        // same request.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Several picked photos arrive as ClipData items; newRawUri with an empty label holds the
        // first one.
        ClipData photos = ClipData.newRawUri("", file("a.png", "a"));
        photos.addItem(new ClipData.Item(file("b.png", "b")));
        Intent result = new Intent();
        result.setClipData(photos);
        shadowOf(sayHi.get()).receiveResult(request, Activity.RESULT_OK, result);
        awaitNext();
        VideoEditActivity edit = next(VideoEditActivity.class);
        // The two photos were composed into an MP4 that lasts 6000 ms.
        assertEquals("6000", mediaFile(edit.getIntent().getStringExtra("MP4_PATH")).getProperty("duration_ms"));
        upload(edit).findViewById(R.id.btn_update).performClick();
        // The publish step's intent reaches the still-open say-hi screen as a new intent.
        sayHi.newIntent(published(UpdateSayHiAty.class));
        // The tile now plays the account's first say-hi video.
        assertEquals(account().getSayhi_videos().get(0).getVideo_url(), tile.getVideoUrl());

        tile.performClick(); // the player's delete
        next(VideoPlayActivity.class).findViewById(R.id.btn_delete).performClick();
        idle();
        // The delete is confirmed in the dialog the player opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        // On the device the say-hi list becomes null, not empty.
        waitFor(() -> account().getSayhi_videos() == null);
        assertEquals(View.VISIBLE, sayHi.get().findViewById(R.id.btn_right).getVisibility());
        AccountBean onServer = call(s -> HttpMethods.initOkHttp().getProfile(s, 0, account().getUid() + ""));
        // The server's profile keeps an empty list.
        assertTrue(onServer.getSayhi_videos().isEmpty());
    }
}
