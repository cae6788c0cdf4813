/*
 * Exercises the home tab's video feed against the test server. The tests cover the newbie guide
 * and first-page playback, the default opposite-sex filter and how a chosen filter is kept, and a
 * refused say-hi video asking for a new one. They also cover the prompts that come from paging: an
 * upload request while the account has no say-hi video, and a limit dialog once the daily count is
 * used up. Pages are turned by real touch drags through HomeFixture. Its helpers also create
 * users, read the feed and find the current card and page.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.*;
import android.widget.RadioButton;

import com.welrinix.vivi.activity.EditProfileDetailActivity;
import com.welrinix.vivi.entity.*;
import com.welrinix.vivi.util.*;
import com.welrinix.vivi.widget.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.ObjectOutputStream;
import java.util.*;

/** Job 10, the home tab's video feed. */
public class FeedTest extends HomeFixture {

    @Test
    public void feedShowsTheOppositeSexOnceGuidedPagesVerticallyAndMarksWatched() throws Exception {
        newUser("male");
        // Clearing the saved filter makes the app use its default, which for this male user is the
        // female feed fetched below.
        prefs().putString("sp_filter", null);
        prefs().putBoolean("isNewbie", true);
        // Drops the shared watched-video history, so videos seen by earlier tests do not change
        // this feed.
        VideoHistoryFilter.getInstance().release();
        List<ShortVideoBean.ListBean> feed = feed("female");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View guide = ShadowDialog.getLatestDialog().findViewById(R.id.iv_newbie);
        guide.performClick();
        // Two taps on the guide image step through the guide and close it.
        guide.performClick();
        idle(2);
        feedShown(main);
        View first = card(main);
        assertEquals(feed.get(0).getAuthor().getNickname(), text(first, R.id.tv_nickname));
        // Child 1 of the card is its cover, hidden once the video plays.
        assertEquals(View.GONE, ((ViewGroup) first).getChildAt(1).getVisibility()); // playing: cover off

        drag(first.findViewById(R.id.target_rl), 0, -300, 5);
        assertEquals(1, page(main));
        assertEquals(feed.get(1).getAuthor().getNickname(), text(card(main), R.id.tv_nickname));
        assertEquals(View.GONE, ((ViewGroup) card(main)).getChildAt(1).getVisibility());
        // Once two videos have been shown, a fresh female feed starts with the original third, so
        // both shown ones count as watched and drop out.
        waitFor(() -> feed("female").get(0).getInfo().getVid().equals(feed.get(2).getInfo().getVid())); // both shown: watched

        Robolectric.buildActivity(MainActivity.class).setup();
        // A second main screen shows no newbie guide, since the first one finished it.
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewbieGuideDialog);
    }

    @Test
    public void filterIsTheOppositeSexUntilChosenThenKept() throws Exception {
        newUser("female");
        prefs().putString("sp_filter", null);
        MainActivity main = openMain();
        Dialog prefer = prefer(main);
        // With no saved filter, a female user's dialog starts at male.
        assertTrue(checked(prefer, R.id.rb_male));
        click(prefer.findViewById(R.id.ll_female));
        // The newest author is read before submitting, so the card can be checked to switch to
        // that author.
        String newest = feed("female").get(0).getAuthor().getNickname();
        click(prefer.findViewById(R.id.submit));
        assertEquals("female", prefs().getString("sp_filter", null));
        waitFor(() -> newest.equals(text(card(main), R.id.tv_nickname)));
        // A new main screen's dialog shows female checked, read back from the saved preference.
        assertTrue(checked(prefer(openMain()), R.id.rb_female));
        prefer.show(); // the same dialog again
        click(prefer.findViewById(R.id.ll_all));
        assertTrue(checked(prefer, R.id.rb_all));
    }

    @Test
    public void refusedSayHiAsksForANewOne() throws Exception {
        VideoInfo sayHi = new VideoInfo();
        sayHi.setFlag(2);
        // The account's only say-hi video carries flag 2, and the update dialog's upload button
        // then leads to the profile editor.
        newUser("male").setSayhi_videos(Arrays.asList(sayHi));
        openMain();
        click(shown(UpdateVideoDialog.class).findViewById(R.id.btn_upload));
        assertEquals(EditProfileDetailActivity.class.getName(), nextStarted());
    }

    @Test
    public void tenVideosWithoutSayHiAskForOneAndTheDailyLimitStopsTheFeed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        prefs().putBoolean("guide_say_hi", true);
        newUser("male");
        prefs().putString("sp_filter", "all");
        MainActivity main = openMain();
        // Nine swipes reach page 9, the tenth video, and the upload dialog is showing by then.
        for (int i = 1; i < 10; i++) {
            swipeUp(main);
            assertEquals(i, page(main));
        }
        assertNotNull(shown(UploadVideoDialog.class));
        swipeUp(main);
        // Another swipe leaves the pager on page 9 while the account has no say-hi video.
        assertEquals(9, page(main));
        Dialog upload = shown(UploadVideoDialog.class);
        upload.findViewById(R.id.btn_upload).performClick();
        upload.onBackPressed(); // before all three buttons have slid out
        idle(1);

        newUser("female").setSayhi_videos(Arrays.asList(new VideoInfo()));
        waitFor(() -> IApplication.getAppInstance().getConfig() != null);
        // The daily limit is set to 3 only once the config has arrived.
        IApplication.getAppInstance().limit_shortvideo = 3;
        VideoViewInfo yesterday = new VideoViewInfo(); // a count saved the day before: today's starts anew
        // A time 24 hours before now marks the saved count as the day before, so today's count
        // starts again.
        yesterday.setTime(System.currentTimeMillis() - 24 * 3600 * 1000);
        yesterday.setLastVideo(feed("all").get(0));
        // Writes the record to the per-account file named video_seen_info plus the uid.
        try (ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication()
                .openFileOutput("video_seen_info" + IApplication.getAppInstance().getAccountBean().getUid(), 0))) {
            out.writeObject(yesterday);
        }
        MainActivity next = openMain();
        swipeUp(next);
        swipeUp(next);
        // One move instead of five makes a short, fast drag from the author row, which still turns
        // the page.
        drag(card(next).findViewById(R.id.target_rl), 0, -300, 1); // a quick one from the author row
        assertEquals(2, page(next));
        swipeUp(next);
        // At page 2, with the limit of 3 reached, the next swipe does not move and the limit
        // dialog shows.
        assertEquals(2, page(next));
        assertNotNull(shown(VideoLimitDialog.class));
    }

    private static Dialog prefer(MainActivity main) {
        // Opens the preference dialog from the main screen's button and returns it while it is
        // showing.
        click(main.findViewById(R.id.btn_prefer));
        return shown(CustomPreferDialog.class);
    }

    private static boolean checked(Dialog dialog, int id) {
        return ((RadioButton) dialog.findViewById(id)).isChecked();
    }
}
