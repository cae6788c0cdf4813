/*
 * Drives UserProfileAty against the test server in three tests. The first opens her profile from a
 * home feed card and checks the header texts, files a report through the more-menu popup, then
 * likes her and dismisses the match overlay. The second starts the screen directly with a profile
 * bean older than the server's copy, then checks the department and that the video grid rebinds a
 * recycled cell. The third calls the relative-time and distance helpers with fixed offsets.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.*;
import android.widget.GridView;

import com.welrinix.vivi.activity.UserProfileAty;
import com.welrinix.vivi.entity.*;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.manager.LocationManager;
import com.welrinix.vivi.util.TimeUtils;
import com.welrinix.vivi.widget.CustomHintDialog;
import com.welrinix.vivi.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 12, another user's profile from the feed (LikeTest opens it from a chat); the active-time texts and distances. */
public class UserProfileTest extends HomeFixture {

    @Test
    public void profileFromTheFeedShowsHerTakesAReportAndMatchesOnALike() throws Exception {
        AccountBean me = newUser("male", 25, 1);
        AccountBean her = newUser("female", 25, 13);
        // Her one published video is the single grid item the profile waits for below.
        publish();
        LocationBody where = new LocationBody();
        where.setLat(30.1);
        where.setLon(120.2);
        call(s -> HttpMethods.initOkHttp().uploadLocation(s, where));
        // The like recorded here before signIn(me) is what the like tapped on her profile later
        // meets, so the match overlay appears then.
        like(me, 1);
        signIn(me);
        MainActivity main = openMain();
        locate(30.2, 120.2);
        click(card(main).findViewById(R.id.target_rl));
        View profile = next(UserProfileAty.class).getWindow().getDecorView();
        waitFor(() -> ((GridView) profile.findViewById(R.id.gv_video)).getAdapter().getCount() == 1);
        assertEquals(her.getProfile().getNickname(), text(profile, R.id.tv_nickname));
        assertEquals("1", text(profile, R.id.tv_same));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rl_bar_movie).getVisibility());
        // Her upload at 30.1 and my location at 30.2 on the same longitude are 0.1 degree of
        // latitude apart, about 11.1 km, which the text shows as 11km before the active time.
        assertTrue(text(profile, R.id.tv_distance), text(profile, R.id.tv_distance).startsWith("11km,active "));

        click(profile.findViewById(R.id.btn_more));
        pick(0); // report
        pick(0); // the first reason
        waitFor(() -> shown(CustomHintDialog.class) != null);

        click(profile.findViewById(R.id.iv_like));
        ViewGroup overlay = profile.findViewById(R.id.match_container);
        waitFor(() -> overlay.getChildCount() == 1);
        click(overlay.findViewById(R.id.btn_01));
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void theServersProfileShowsItsDepartmentAndEachCellItsOwnVideo() throws Exception {
        AccountBean her = newUser("female", 13);
        UpdateProfileBean update = new UpdateProfileBean();
        update.setSignature("Hi");
        her.setProfile(call(s -> HttpMethods.initOkHttp().updateProfile(s, update))); // the bean as the feed had it
        // Only the server receives the job fields; her bean keeps the earlier profile without
        // them, so the department shown below must come from the server's copy.
        update.setJob_title("101");
        update.setJob_domain("1011");
        call(s -> HttpMethods.initOkHttp().updateProfile(s, update));
        publish();
        publish();
        newUser("male", 13);
        // A bare Activity is only the starting context; next() then picks up the UserProfileAty it
        // starts.
        UserProfileAty.start(Robolectric.setupActivity(Activity.class), her, her.getUid());
        View profile = next(UserProfileAty.class).getWindow().getDecorView();
        GridView grid = profile.findViewById(R.id.gv_video);
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_dep).getVisibility());
        assertEquals("Software development", text(profile, R.id.tv_domain));
        // Position 1 is bound into child 0 as the convert view, so the reused view must end up
        // holding the very video object child 1 shows.
        VideoView reused = (VideoView) grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        assertSame(((VideoView) grid.getChildAt(1)).getVideoInfo(), reused.getVideoInfo());
    }

    @Test
    public void activeTimeTextsAndDistance() {
        long now = System.currentTimeMillis() / 1000;
        long day = 24 * 3600;
        // Each offset lies a little past a whole unit (750 days just over two years, 630 seconds
        // ten and a half minutes), and the text gives the whole count.
        assertEquals("active 2 years ago", TimeUtils.getRelativeTimeEn(now - 750 * day));
        assertEquals("active 11 months ago", TimeUtils.getRelativeTimeEn(now - 340 * day));
        assertEquals("active 3 days ago", TimeUtils.getRelativeTimeEn(now - 3 * day - 60));
        assertEquals("active 5 hours ago", TimeUtils.getRelativeTimeEn(now - 5 * 3600 - 60));
        assertEquals("active 10 minutes ago", TimeUtils.getRelativeTimeEn(now - 630));
        assertEquals("2年前活跃", TimeUtils.getRelativeTimeZh(now - 750 * day));
        // The same coordinates give a distance of zero, within 0.001.
        assertEquals(0, LocationManager.getInstance().distanceBetween(12.0, 120.2, 12.0, 120.2), 0.001); // same place
    }

    /** Taps an entry of the menu popup shown last. */
    private static void pick(int index) {
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Entries sit at even child positions of ll_select, so index 0 is child 0 and index 1
        // would be child 2.
        click(((ViewGroup) menu.findViewById(R.id.ll_select)).getChildAt(index * 2));
    }
}
