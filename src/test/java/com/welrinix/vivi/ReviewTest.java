/*
 * Checks that a review notice from the assistant's IM account makes the app apply the server's
 * review results to the stored account. The user publishes two plain videos and one say-hi video.
 * The server then refuses one plain video, the say-hi video and the portrait with flag 2. The
 * notice text from another user, or other text from the assistant, must leave the portrait flag at
 * 1. The real notice sets the refused flags and opens the avatar dialog, and a Chinese notice
 * after a passed review sets the portrait flag back to 1.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.mobileim.StandInServer;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.google.gson.JsonObject;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.widget.UpdateAvatarDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReviewTest extends CoupleFixture {

    @Test
    public void assistantsReviewNoticeAppliesTheResults() throws Exception {
        // Category 2 is a plain video and 1 a say-hi video.
        JsonObject me = newUser("Reviewed");
        String refused = video(me, 2);
        video(me, 2);
        String sayHi = video(me, 1);
        openMessages(me);
        server.review(refused, 2);
        server.review(sayHi, 2);
        // Reviewing the user's uid sets the portrait's review flag.
        server.review(me.get("uid").getAsString(), 2);
        // The later waits read through this one reference, so they only see the changes if the app
        // updates this account object.
        AccountBean account = account();

        // The notice text from another user, or another text from the assistant, fetches nothing.
        StandInServer.deliverMessage(im(newUser("Other")), im(me), YWMessageChannel.createTextMessage("Sorry, my cutest ViVier"));
        // im10000 is the assistant account that sends the notices in this test.
        StandInServer.deliverMessage("im10000", im(me), YWMessageChannel.createTextMessage("Welcome to ViVi"));
        // About one second of idling and sleeping gives any wrongly started fetch time to finish
        // before checking that nothing changed.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(1, account.getProfile().getPortrait_flag());

        StandInServer.deliverMessage("im10000", im(me), YWMessageChannel.createTextMessage("Sorry, my cutest ViVier, a video was refused"));
        waitFor(() -> account.getProfile().getPortrait_flag() == 2);
        for (VideoInfo v : account.getPlain_videos()) {
            // The vid is the failure message; only the refused video has flag 2, and the other
            // plain video stays at 1.
            assertEquals(v.getVid(), v.getVid().equals(refused) ? 2 : 1, v.getFlag());
        }
        assertEquals(2, account.getSayhi_videos().get(0).getFlag());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateAvatarDialog);

        // The Chinese notice too; a passed review sets the flag back.
        server.review(me.get("uid").getAsString(), 1);
        StandInServer.deliverMessage("im10000", im(me), YWMessageChannel.createTextMessage("抱歉，您的头像已通过审核"));
        waitFor(() -> account.getProfile().getPortrait_flag() == 1);
    }

    /** Publishes a video of the category (1 say-hi, 2 plain) for the user; its vid. */
    private static String video(JsonObject user, int category) throws Exception {
        // The request uses the user's session and returns the new video's vid from the server's
        // reply.
        return call("POST", "v1.0/user/shortvideo", session(user), "{'video_url':'v.mp4','category':" + category + "}")
                .get("vid").getAsString();
    }
}
