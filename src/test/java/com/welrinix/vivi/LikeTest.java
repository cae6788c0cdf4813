/*
 * Tests liking from the home feed with HomeFixture helpers. A like back shows the match overlay,
 * sets the new_match preference and the message dot, and leads through the chat to her profile. A
 * super like with no coins goes through the cost hint and a coin offer to the purchase screen.
 * matchFlag drives LikeApiManager directly, with bare views, to read the flag reported for each
 * earlier relation.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.*;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.welrinix.vivi.activity.MyGoldCoinAty;
import com.welrinix.vivi.activity.UserProfileAty;
import com.welrinix.vivi.entity.*;
import com.welrinix.vivi.fragment.HomeFragment;
import com.welrinix.vivi.manager.LikeApiManager;
import com.welrinix.vivi.widget.CustomDefaultDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 11, like / super like a video's author, and the match rule by relation. */
public class LikeTest extends HomeFixture {

    @Test
    public void likeBackShowsTheMatchFlagsNewMessagesAndLeadsToTheChat() throws Exception {
        AccountBean me = newUser("male");
        AccountBean her = newUser("female");
        publish();
        like(me, 1);
        signIn(me);
        // Cleared first, so the later assertion shows that the like itself set it.
        prefs().putBoolean("new_match", false);
        MainActivity main = openMain();
        View card = card(main);
        assertEquals(her.getProfile().getNickname(), text(card, R.id.tv_nickname));
        ViewGroup overlay = main.findViewById(R.id.match_container);
        // A one-element array so the lambda can write to it. It is set only on the first pre-draw
        // that finds view_like, because the animation can be over by the time the test checks.
        Animation[] likeView = new Animation[1]; // its animation as drawn first
        overlay.getViewTreeObserver().addOnPreDrawListener(() -> {
            View like = overlay.findViewById(R.id.view_like);
            likeView[0] = likeView[0] == null && like != null ? like.getAnimation() : likeView[0];
            return true;
        });
        click(card.findViewById(R.id.iv_like));
        // The overlay holds one child, the match view, once the like has been answered.
        waitFor(() -> overlay.getChildCount() == 1);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.view_like).getVisibility());
        assertTrue(likeView[0] instanceof TranslateAnimation); // slides up
        assertEquals(View.GONE, card.findViewById(R.id.iv_like).getVisibility());
        assertTrue(prefs().getBoolean("new_match"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_msg_point).getVisibility());
        click(overlay.findViewById(R.id.btn_01)); // send her a message
        click(next(ChattingActivity.class).findViewById(R.id.rl_info));
        View profile = next(UserProfileAty.class).getWindow().getDecorView(); // by her IM user id
        waitFor(() -> her.getProfile().getNickname().equals(text(profile, R.id.tv_nickname)));
    }

    @Test
    public void superLikeWithTooFewCoinsOffersGoldCoins() throws Exception {
        // False, so the one-time cost hint appears before the coin offer; the two clicks below
        // answer them in that order.
        prefs().putBoolean("hasShowCostHint", false);
        // With zero coins the super like cannot be paid, which brings the offer to buy coins.
        newUser("male").getProfile().setCoin(0);
        MainActivity main = openMain();
        click(card(main).findViewById(R.id.iv_super_like));
        click(shown(CustomDefaultDialog.class).findViewById(R.id.dialog_sure)); // the cost, once
        click(shown(CustomDefaultDialog.class).findViewById(R.id.dialog_sure)); // buy coins
        assertEquals(MyGoldCoinAty.class.getName(), nextStarted());
    }

    @Test
    public void matchFlagFollowsTheRelation() throws Exception {
        prefs().putBoolean("hasShowCostHint", true);
        AccountBean me = newUser("male");
        AccountBean stranger = newUser("female");
        AccountBean superFan = newUser("female");
        // According to the assertions below, liking the stranger reports 0, while superFan, whose
        // relation to me comes from this level-2 like, reports MSG_TYPE_S_MATCH.
        like(me, 2);
        signIn(me);
        assertEquals(0, matchFlag(stranger, 1));
        assertEquals(HomeFragment.MSG_TYPE_S_MATCH, matchFlag(superFan, 1));
    }

    /** The match flag LikeApiManager reports for a like of the user, 0 for none. */
    private static int matchFlag(AccountBean other, int level) throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LikeBody body = new LikeBody();
        body.setLevel(level);
        // -1 means no answer yet. apiMatching writes the reported flag, and likeSuccess only
        // raises -1 to 0 without lowering a flag already set, so the wait ends on either callback.
        int[] flag = {-1};
        // Plain views on a bare activity satisfy the constructor; the test reads only the listener
        // callbacks.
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
}
