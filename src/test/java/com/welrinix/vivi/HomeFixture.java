package com.welrinix.vivi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welrinix.vivi.entity.*;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.manager.LocationManager;
import com.welrinix.vivi.util.*;

import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;
import java.util.function.Consumer;

import rx.Subscriber;
import rx.observers.TestSubscriber;

/** The main-screen tests' helpers: new users, the app's calls, the feed's pager, touches. */
abstract class HomeFixture extends AppTest {

    /** Runs one of the app's HttpMethods calls and gives its answer. */
    static <T> T call(Consumer<Subscriber<T>> request) throws Exception {
        TestSubscriber<T> answer = new TestSubscriber<>();
        request.accept(answer);
        waitFor(() -> answer.getCompletions() + answer.getOnErrorEvents().size() > 0);
        answer.assertNoErrors();
        return answer.getOnNextEvents().get(0);
    }

    /** A new user (the app's social sign-in, then profile call), stored as the app's account. */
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
        signIn(account);
        return account;
    }

    static PrefsHelper prefs() {
        return PrefsHelper.getInstance();
    }

    static void signIn(AccountBean account) {
        IApplication.getAppInstance().setAccountBean(account);
        IApplication.getAppInstance().saveAccountToLocal();
    }

    /** The current account likes (1) or super-likes (2) the user. */
    static void like(AccountBean other, int level) throws Exception {
        LikeBody body = new LikeBody();
        body.setFrom(2);
        body.setLevel(level);
        call(s -> HttpMethods.initOkHttp().doLike(s, body, other.getUid()));
    }

    /** The current account publishes a video, which comes first in others' feeds. */
    static void publish() throws Exception {
        VideoInfo video = new VideoInfo();
        video.setCategory(2);
        video.setVideo_url(server.baseUrl() + "feed.mp4");
        call(s -> HttpMethods.initOkHttp().uploadShortVideo(s, video));
    }

    static List<ShortVideoBean.ListBean> feed(String filter) throws Exception {
        return HomeFixture.<ShortVideoBean>call(s -> HttpMethods.initOkHttp().getShortVideo(s, filter)).getList();
    }

    /** Builds the main screen (guide already seen) and returns it once the feed has arrived. */
    static MainActivity openMain() throws Exception {
        prefs().putBoolean("isNewbie", false);
        // the seen-video history of earlier tests' screens, which the app drops when a screen is destroyed
        VideoHistoryFilter.getInstance().release();
        return feedShown(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static MainActivity feedShown(MainActivity main) throws Exception {
        waitFor(() -> pager(main) != null && pager(main).getAdapter().getCount() > 0);
        idle(1);
        return main;
    }

    static ViewPager pager(MainActivity main) {
        ViewGroup container = main.findViewById(R.id.local_video_view_container);
        return container == null || container.getChildCount() == 0 ? null : (ViewPager) container.getChildAt(0);
    }

    /** The video card on the pager's current page. */
    static View card(MainActivity main) {
        ViewPager pager = pager(main);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no card on page " + pager.getCurrentItem());
    }

    static int page(MainActivity main) {
        return pager(main).getCurrentItem();
    }

    static void swipeUp(MainActivity main) {
        drag(card(main), 0, -300, 5);
    }

    /** A finger drag from the view's lower middle by (dx, dy) in some moves, given to the window. */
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

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A tap; the looper then runs, so that ButterKnife takes the next one. */
    static void click(View view) {
        assertTrue(view.performClick());
        idle(0);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The dialog of that type shown last and still showing, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }
}
