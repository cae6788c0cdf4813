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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ReviewTest extends CoupleFixture {

    @Test
    public void assistantNoticeAppliesReviewResults() throws Exception {
        JsonObject me = newUser("Reviewed");
        String refused = video(me, 2);
        video(me, 2);
        String sayHi = video(me, 1);
        openMessages(me);
        server.review(refused, 2);
        server.review(sayHi, 2);
        server.review(me.get("uid").getAsString(), 2);

        StandInServer.deliverMessage("im10000", im(me), YWMessageChannel.createTextMessage("Sorry, my cutest ViVier, a video was refused"));
        AccountBean account = account();
        waitFor(() -> account.getProfile().getPortrait_flag() == 2);
        for (VideoInfo v : account.getPlain_videos()) {
            assertEquals(v.getVid(), v.getVid().equals(refused) ? 2 : 1, v.getFlag());
        }
        assertEquals(2, account.getSayhi_videos().get(0).getFlag());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateAvatarDialog);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("vivi_cache", 0)
                .getString("account_info", "").contains("\"portrait_flag\":2"));
    }

    @Test
    public void onlyTheAssistantsReviewNoticesFetchResults() throws Exception {
        JsonObject me = newUser("Watched");
        JsonObject other = newUser("Other");
        openMessages(me);
        server.review(me.get("uid").getAsString(), 2);
        StandInServer.deliverMessage(im(other), im(me), YWMessageChannel.createTextMessage("Sorry, my cutest ViVier"));
        StandInServer.deliverMessage("im10000", im(me), YWMessageChannel.createTextMessage("Welcome to ViVi"));
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(1, account().getProfile().getPortrait_flag());
        StandInServer.deliverMessage("im10000", im(me), YWMessageChannel.createTextMessage("抱歉，您的头像未通过审核"));
        waitFor(() -> account().getProfile().getPortrait_flag() == 2);
    }

    /** Publishes a video of the category (1 say-hi, 2 plain) for the user; its vid. */
    private static String video(JsonObject user, int category) throws Exception {
        return call("POST", "v1.0/user/shortvideo", session(user),
                "{\"video_url\":\"v.mp4\",\"category\":" + category + "}").get("vid").getAsString();
    }
}
