package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welrinix.vivi.activity.EditProfileDetailActivity;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.LoginBody;
import com.welrinix.vivi.entity.ShortVideoBean;
import com.welrinix.vivi.entity.UpdateProfileBean;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.manager.LocationManager;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.util.VideoHistoryFilter;
import com.welrinix.vivi.widget.CustomPreferDialog;
import com.welrinix.vivi.widget.NewbieGuideDialog;
import com.welrinix.vivi.widget.UpdateVideoDialog;
import com.welrinix.vivi.widget.UploadVideoDialog;
import com.welrinix.vivi.widget.VideoLimitDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import rx.Subscriber;

/** Job 10, the home tab's video feed; its helpers serve the other main-screen tests too. */
public class FeedTest extends AppTest {

    @Test
    public void feedShowsTheOppositeSexOnceGuidedPagesVerticallyAndMarksWatched() throws Exception {
        newUser("male");
        PrefsHelper.getInstance().putString("sp_filter", null);
        PrefsHelper.getInstance().putBoolean("isNewbie", true);
        VideoHistoryFilter.getInstance().release();
        List<ShortVideoBean.ListBean> feed = feed("female");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View guide = ShadowDialog.getLatestDialog().findViewById(R.id.iv_newbie);
        guide.performClick();
        guide.performClick();
        idle(2);
        waitFor(() -> pager(main) != null && pager(main).getAdapter().getCount() > 0);
        ViewPager pager = pager(main);
        View first = card(pager);
        assertEquals(feed.get(0).getAuthor().getNickname(), text(first, R.id.tv_nickname));
        assertEquals(View.GONE, ((ViewGroup) first).getChildAt(1).getVisibility()); // playing: cover off

        drag(first.findViewById(R.id.target_rl), -250, 0);
        assertEquals(0, pager.getCurrentItem());
        drag(first.findViewById(R.id.target_rl), 0, -300);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(feed.get(1).getAuthor().getNickname(), text(card(pager), R.id.tv_nickname));
        assertEquals(View.VISIBLE, ((ViewGroup) first).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) card(pager)).getChildAt(1).getVisibility());
        waitFor(() -> !feed("female").get(0).getInfo().getVid().equals(feed.get(0).getInfo().getVid()));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewbieGuideDialog);
    }

    @Test
    public void filterIsTheOppositeSexUntilChosenAndTheChoiceIsKept() throws Exception {
        newUser("male");
        PrefsHelper.getInstance().putString("sp_filter", null);
        assertTrue(checked(prefer(openMain()), R.id.rb_female));

        newUser("female");
        PrefsHelper.getInstance().putString("sp_filter", null);
        MainActivity main = openMain();
        Dialog prefer = prefer(main);
        assertTrue(checked(prefer, R.id.rb_male));
        click(prefer.findViewById(R.id.ll_female));
        List<ShortVideoBean.ListBean> females = feed("female");
        click(prefer.findViewById(R.id.submit));
        assertEquals("female", PrefsHelper.getInstance().getString("sp_filter", null));
        waitFor(() -> females.get(0).getAuthor().getNickname().equals(text(card(pager(main)), R.id.tv_nickname)));
        assertTrue(checked(prefer(openMain()), R.id.rb_female));
    }

    @Test
    public void refusedSayHiAsksForANewOne() throws Exception {
        VideoInfo sayHi = new VideoInfo();
        sayHi.setFlag(2);
        newUser("male").setSayhi_videos(Arrays.asList(sayHi));
        MainActivity main = openMain();
        drag(card(pager(main)), 0, -300);
        assertEquals(0, pager(main).getCurrentItem());
        UpdateVideoDialog dialog = shown(UpdateVideoDialog.class);
        click(dialog.findViewById(R.id.btn_upload));
        assertEquals(EditProfileDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tenVideosWithoutSayHiAskForOneAndTheDailyLimitStopsTheFeed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        PrefsHelper.getInstance().putBoolean("guide_say_hi", true);
        newUser("male");
        PrefsHelper.getInstance().putString("sp_filter", "all");
        MainActivity main = openMain();
        for (int i = 1; i < 10; i++) {
            drag(card(pager(main)), 0, -300);
            assertEquals(i, pager(main).getCurrentItem());
        }
        shown(UploadVideoDialog.class);
        drag(card(pager(main)), 0, -300);
        assertEquals(9, pager(main).getCurrentItem());

        newUser("female").setSayhi_videos(Arrays.asList(new VideoInfo()));
        waitFor(() -> IApplication.getAppInstance().getConfig() != null);
        IApplication.getAppInstance().limit_shortvideo = 3;
        main = openMain();
        drag(card(pager(main)), 0, -300);
        drag(card(pager(main)), 0, -300);
        drag(card(pager(main)).findViewById(R.id.target_rl), 0, -300, 1); // a quick one from the author row
        assertEquals(2, pager(main).getCurrentItem());
        drag(card(pager(main)), 0, -300);
        assertEquals(2, pager(main).getCurrentItem());
        shown(VideoLimitDialog.class);
    }

    // helpers, also used by the other main-screen tests

    /** Runs one of the app's HttpMethods calls and gives its answer. */
    @SuppressWarnings("unchecked")
    static <T> T call(Consumer<Subscriber<T>> request) throws Exception {
        final Object[] result = new Object[2];
        request.accept(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                result[1] = true;
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(T t) {
                result[0] = t;
            }
        });
        waitFor(() -> result[1] != null);
        return (T) result[0];
    }

    /** A new user (the app's social sign-in call, then its profile call), stored as the app's account. */
    static AccountBean newUser(String sex, Integer... hobbies) throws Exception {
        LoginBody login = new LoginBody();
        login.setMethod("facebook");
        login.setAccount("fb" + System.nanoTime());
        login.setToken("token");
        AccountBean account = call(s -> HttpMethods.initOkHttp().login(s, login));
        IApplication.getAppInstance().setAccountBean(account);
        UpdateProfileBean profile = new UpdateProfileBean();
        profile.setNickname("N" + account.getUid());
        profile.setSex(sex);
        profile.setBirthdate("1996-02-02");
        profile.setHobby_ids(Arrays.asList(hobbies));
        account.setProfile(call(s -> HttpMethods.initOkHttp().updateProfile(s, profile)));
        IApplication.getAppInstance().saveAccountToLocal();
        return account;
    }

    static List<ShortVideoBean.ListBean> feed(String filter) throws Exception {
        return FeedTest.<ShortVideoBean>call(s -> HttpMethods.initOkHttp().getShortVideo(s, filter)).getList();
    }

    /** Builds the main screen (guide already seen) and returns it once the feed has arrived. */
    static MainActivity openMain() throws Exception {
        PrefsHelper.getInstance().putBoolean("isNewbie", false);
        // the seen-video history of earlier tests' screens, which the app drops when a screen is destroyed
        VideoHistoryFilter.getInstance().release();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> pager(main) != null && pager(main).getAdapter().getCount() > 0);
        idle(1);
        return main;
    }

    static ViewPager pager(MainActivity main) {
        ViewGroup container = main.findViewById(R.id.local_video_view_container);
        return container == null || container.getChildCount() == 0 ? null : (ViewPager) container.getChildAt(0);
    }

    /** The video card on the pager's current page. */
    static View card(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no card on page " + pager.getCurrentItem());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void drag(View view, float dx, float dy) {
        drag(view, dx, dy, 5);
    }

    /** A finger drag in some moves from the view's lower middle by (dx, dy), delivered to the window. */
    static void drag(View view, float dx, float dy, int moves) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() * 3 / 4f;
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / moves, y + dy * i / moves, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // the display's frames for a second, which run the pager's settling scroll
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(new Canvas(screen));
        }
    }

    /** Hands a location fix to the app's LocationManager as AMap's client would. */
    static void locate(double lat, double lon) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        LocationManager.getInstance().onLocationChanged(fix);
        idle(0);
    }

    /** A tap; the looper then runs, so that ButterKnife takes the next one. */
    static void click(View view) {
        assertTrue(view.performClick());
        idle(0);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static <T extends Dialog> T shown(Class<T> type) {
        T dialog = showing(type);
        assertNotNull(type.getSimpleName() + " not shown", dialog);
        return dialog;
    }

    /** The dialog of that type shown last and still showing, or null. */
    static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    private static Dialog prefer(MainActivity main) {
        click(main.findViewById(R.id.btn_prefer));
        return shown(CustomPreferDialog.class);
    }

    private static boolean checked(Dialog dialog, int id) {
        return ((RadioButton) dialog.findViewById(id)).isChecked();
    }
}
