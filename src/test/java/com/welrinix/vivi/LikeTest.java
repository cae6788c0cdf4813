package com.welrinix.vivi;

import static com.welrinix.vivi.FeedTest.call;
import static com.welrinix.vivi.FeedTest.card;
import static com.welrinix.vivi.FeedTest.click;
import static com.welrinix.vivi.FeedTest.newUser;
import static com.welrinix.vivi.FeedTest.openMain;
import static com.welrinix.vivi.FeedTest.pager;
import static com.welrinix.vivi.FeedTest.shown;
import static com.welrinix.vivi.FeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.welrinix.vivi.activity.MyGoldCoinAty;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.LikeBody;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.fragment.HomeFragment;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.manager.LikeApiManager;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.widget.CustomDefaultDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 11, like / super like a video's author, and the match rule by relation. */
public class LikeTest extends AppTest {

    @Test
    public void likeBackShowsTheMatchAndFlagsNewMessages() throws Exception {
        AccountBean me = newUser("male");
        AccountBean her = newUser("female");
        publish();
        like(me, 1);
        signIn(me);
        PrefsHelper.getInstance().putBoolean("new_match", false);
        MainActivity main = openMain();
        View card = card(pager(main));
        assertEquals(her.getProfile().getNickname(), text(card, R.id.tv_nickname));
        click(card.findViewById(R.id.iv_like));
        ViewGroup overlay = main.findViewById(R.id.match_container);
        waitFor(() -> overlay.getChildCount() == 1);
        assertEquals(View.GONE, card.findViewById(R.id.iv_like).getVisibility());
        assertTrue(PrefsHelper.getInstance().getBoolean("new_match"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_msg_point).getVisibility());
        click(overlay.findViewById(R.id.btn_02));
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void superLikeWithTooFewCoinsOffersGoldCoins() throws Exception {
        PrefsHelper.getInstance().putBoolean("hasShowCostHint", false);
        newUser("male").getProfile().setCoin(0);
        MainActivity main = openMain();
        click(card(pager(main)).findViewById(R.id.iv_super_like));
        click(shown(CustomDefaultDialog.class).findViewById(R.id.dialog_sure)); // the cost, once
        click(shown(CustomDefaultDialog.class).findViewById(R.id.dialog_sure)); // buy coins
        assertEquals(MyGoldCoinAty.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void matchFlagFollowsTheRelation() throws Exception {
        PrefsHelper.getInstance().putBoolean("hasShowCostHint", true);
        AccountBean me = newUser("male");
        AccountBean stranger = newUser("female");
        AccountBean fan = newUser("female");
        like(me, 1);
        AccountBean superFan = newUser("female");
        like(me, 2);
        AccountBean fan2 = newUser("female");
        like(me, 1);
        signIn(me);
        assertEquals(0, matchFlag(stranger, 1));
        assertEquals(HomeFragment.MSG_TYPE_MATCH, matchFlag(fan, 1));
        assertEquals(HomeFragment.MSG_TYPE_S_MATCH, matchFlag(superFan, 1));
        assertEquals(HomeFragment.MSG_TYPE_S_MATCH, matchFlag(fan2, 2));
    }

    /** The match flag LikeApiManager reports for a like of the user, 0 for none. */
    private static int matchFlag(AccountBean other, int level) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LikeBody body = new LikeBody();
        body.setFrom(2);
        body.setLevel(level);
        int[] flag = {-1};
        new LikeApiManager(new View(activity), new View(activity), activity, body, other, new LikeApiManager.LikeListener() {
            @Override
            public void apiMatching(AccountBean accountBean, int matchFlag) {
                flag[0] = matchFlag;
            }

            @Override
            public void likeSuccess(boolean isNeedShowMatchView, int accountID, int relation) {
                flag[0] = Math.max(flag[0], 0);
            }
        }).onLikeClicked();
        waitFor(() -> flag[0] >= 0);
        return flag[0];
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
        video.setDescription("new");
        call(s -> HttpMethods.initOkHttp().uploadShortVideo(s, video));
    }

    static void signIn(AccountBean account) {
        IApplication.getAppInstance().setAccountBean(account);
        IApplication.getAppInstance().saveAccountToLocal();
    }
}
