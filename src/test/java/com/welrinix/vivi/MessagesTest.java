/*
 * Tests the messages tab and the all-couples screen with CoupleFixture helpers that create users,
 * pair them as couples, send likes and deliver IM messages through StandInServer. Covered are the
 * counts and lists after a real launch, the width of the swipe-to-delete row at xhdpi, cursor
 * paging with a lost page, the empty and error covers with an expired session, and a destroyed
 * main screen that neither crashes on a late answer nor updates its own list. share taps through
 * the share popup and reads the text handed to the system chooser.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.StandInServer;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.ShowAllCoupleAty;
import com.welrinix.vivi.activity.StartActivity;
import com.welrinix.vivi.adapter.CenterMessageAdapter;
import com.welrinix.vivi.adapter.CoupleListAdapter;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.fragment.MessageFragment;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.widget.DragDeleteItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class MessagesTest extends CoupleFixture {

    @Test
    public void messagesTabFromTheStart() throws Exception {
        JsonObject me = newUser("Me");
        JsonObject partner = newUser("Partner");
        // The partner plus four more make five couples, which the list shows together with the
        // show-all link.
        couple(me, partner);
        for (int i = 0; i < 4; i++) {
            couple(me, newUser("P" + i));
        }
        like(newUser("Fan"), me, 1);
        like(newUser("SuperFan"), me, 2);
        // A welcome message from im10000, delivered before login and left unread, lights the
        // message dot.
        StandInServer.deliverMessage("im10000", im(me), YWMessageChannel.createTextMessage("Welcome to ViVi"));
        loginAs(me.get("phone").getAsString());
        PrefsHelper.getInstance().putBoolean("HasGuide", true);
        // Uses the real start path, from the splash screen to the main screen, with two screens as
        // the limit.
        Launcher.run(2);
        MainActivity main = (MainActivity) Launcher.lastActivity;
        main.findViewById(R.id.tab_msg).performClick();
        idle();
        // The two likes, one plain and one super, are counted as 1 and 1.
        waitFor(() -> "1".equals(text(main, R.id.tv_like)));
        assertEquals("1", text(main, R.id.tv_super_like));
        RecyclerView couples = main.findViewById(R.id.recycle_couple);
        assertEquals(5, couples.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_show_all).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_msg_point).getVisibility()); // the unread welcome

        // A message arrives: listed with its unread count, below the assistant's conversation.
        RecyclerView convs = main.findViewById(R.id.recycle_content);
        CenterMessageAdapter adapter = (CenterMessageAdapter) convs.getAdapter();
        // Sent after the tab is open, so the adapter has to update while it is shown.
        StandInServer.deliverMessage(im(partner), im(me), YWMessageChannel.createTextMessage("Hi there"));
        waitFor(() -> adapter.getItemCount() == 2 && convs.getChildCount() == 2);
        // The im10000 conversation stays first; the partner's new one is second, with one unread
        // message.
        assertEquals("im10000", AccountUtils.getShortUserID(adapter.getItem(0).getConversationId()));
        assertEquals("1", ((TextView) convs.getChildAt(1).findViewById(R.id.tv_unread)).getText().toString());

        couple(me, newUser("P5"));
        pull((SwipeRefreshLayout) main.findViewById(R.id.refresh));
        // A sixth couple, made after the list loaded, appears only after a pull to refresh.
        waitFor(() -> couples.getAdapter().getItemCount() == 6);

        ((DragDeleteItem) convs.getChildAt(1)).getDeleteItem().performClick();
        // Deleting the row removes it from the list and removes the conversation from the IM
        // service.
        waitFor(() -> adapter.getItemCount() == 1);
        assertNull(IMController.getInstance().getConversationService().getConversationByUserId(im(partner)));

        // Share: Twitter and Instagram through the system chooser, Facebook through Umeng share.
        assertTrue(share(main, R.id.btn_twitter).contains("http://www.share-site.example"));
        assertTrue(share(main, R.id.btn_ins).contains("http://www.share-site.example"));
        // Facebook sharing starts no chooser, so share returns null.
        assertNull(share(main, R.id.btn_facebook));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aRowSwipedLeftSlidesOutItsWholeDeleteButton() throws Exception {
        JsonObject me = newUser("Me");
        // A single conversation, so the first child of the list is the row under test.
        StandInServer.deliverMessage(im(newUser("Partner")), im(me), YWMessageChannel.createTextMessage("Hi"));
        RecyclerView convs = openMessages(me).findViewById(R.id.recycle_content);
        waitFor(() -> convs.getChildCount() == 1);
        DragDeleteItem row = (DragDeleteItem) convs.getChildAt(0);
        // At xhdpi the density is 2, so 72 dp is 144 px.
        assertEquals(DensityUtil.dip2px(row.getContext(), 72), row.getHeight());
        int width = row.getDeleteItem().getWidth();
        // The press lands at x 600; five moves of 100 px each drag left to x 100, a 500 px drag.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 50, 0));
        for (int i = 1; i <= 5; i++) { // far past the button's width
            row.dispatchTouchEvent(MotionEvent.obtain(0, 20 * i, MotionEvent.ACTION_MOVE, 600 - 100 * i, 50, 0));
        }
        // The drag item stops exactly one button width to the left, with the whole delete button
        // beside it and not squeezed.
        assertEquals(-width, row.getDragItem().getLeft());
        assertEquals(row.getDragItem().getRight(), row.getDeleteItem().getLeft());
        assertEquals(width, row.getDeleteItem().getWidth());
    }

    @Test
    public void allCouplesPagedRefreshedAndChatted() throws Exception {
        JsonObject me = newUser("Me");
        JsonObject newest = null;
        // 23 couples fill one page of 20 and a second page of 3; newest holds the last couple
        // made.
        for (int i = 0; i < 23; i++) {
            couple(me, newest = newUser("P" + i));
        }
        MainActivity main = openMessages(me);
        waitFor(() -> main.findViewById(R.id.tv_show_all).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_show_all).performClick();
        ShowAllCoupleAty all = next(ShowAllCoupleAty.class);
        RecyclerView list = all.findViewById(R.id.recycle_couples);
        CoupleListAdapter adapter = (CoupleListAdapter) list.getAdapter();
        waitFor(() -> adapter.getDatas().size() == 20);

        PurchaseHistoryTest.network(false); // the next page lost at the bottom: the couples shown stay
        try {
            int toasts = ShadowToast.shownToastCount();
            // A scroll far past the end reaches the bottom and asks for the next page while the
            // network is off.
            list.smoothScrollBy(0, 100000);
            // Each poll advances the looper by 100 ms so the scroll and the failed request can
            // run, until a new toast reports the failure.
            waitFor(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return ShadowToast.shownToastCount() > toasts;
            });
            // The list stays visible, rather than being replaced by an error cover.
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            PurchaseHistoryTest.network(true);
        }
        // At the bottom the next page, from the last answer's cursors: the 3 older couples.
        list.smoothScrollBy(0, 100000);
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return adapter.getDatas().size() == 23;
        });
        // 23 distinct nicknames show that no couple was loaded twice across the two pages.
        Set<String> names = new HashSet<>();
        adapter.getDatas().forEach(c -> names.add(c.getUser_info().getNickname()));
        assertEquals(23, names.size());

        pull((SwipeRefreshLayout) all.findViewById(R.id.swipeRefresh)); // the newest page again
        // A pull reloads only the newest page of 20.
        waitFor(() -> adapter.getDatas().size() == 20);
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Position 0 holds the newest couple; tapping it opens a chat with that user's IM id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(im(newest), next(ChattingActivity.class).getIntent().getStringExtra("targetUserId"));
    }

    @Test
    public void allCouplesEmptyAndErrorCovers() throws Exception {
        // A user with no couples: the all-couples screen shows its cover with the no-data message.
        loginAs(newUser("Alone").get("phone").getAsString());
        ShowAllCoupleAty all = Robolectric.buildActivity(ShowAllCoupleAty.class).setup().get();
        waitFor(() -> all.findViewById(R.id.cover).getVisibility() == View.VISIBLE);
        assertEquals(all.getString(R.string.nodata_error), text(all, R.id.tv_error));

        // A session the server does not know: the error cover, and back to the start screen.
        IApplication.getAppInstance().setAccountBean(new Gson().fromJson(
                "{uid:1,session_id:'expired',profile:{}}", AccountBean.class));
        // The refresh runs with the expired session, so the cover switches to the network error
        // and StartActivity is started.
        pull((SwipeRefreshLayout) all.findViewById(R.id.swipeRefresh));
        waitFor(() -> all.getString(R.string.net_error).equals(text(all, R.id.tv_error)));
        next(StartActivity.class);
    }

    @Test
    public void aClosedMainScreenLetsGoOfItsAnswersAndTheIMSession() throws Exception {
        JsonObject me = newUser("Me");
        JsonObject partner = newUser("Partner");
        loginAs(me.get("phone").getAsString());
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        // The IM login has to finish before the tab can request its counts.
        waitFor(() -> IMController.getInstance().getLoginState() == IMController.STATUS_SUCCESS);
        // Cleared so each wait below can tell when new counts have arrived.
        IApplication.getAppInstance().setMsgInfo(null);
        closed.get().findViewById(R.id.tab_msg).performClick();
        waitFor(() -> IApplication.getAppInstance().getMsgInfo() != null); // the tab's counts
        RecyclerView.Adapter<?> closedList = ((RecyclerView) closed.get().findViewById(R.id.recycle_content)).getAdapter();
        int before = closedList.getItemCount();
        Throwable[] fatal = new Throwable[1]; // what would end the app on a device
        // Collects any exception the main thread throws while it handles the late answer, so the
        // assertion below can report it.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> fatal[0] = e);
        IApplication.getAppInstance().setMsgInfo(null);
        closed.get().getSupportFragmentManager().getFragments().stream()
                .filter(MessageFragment.class::isInstance).forEach(f -> ((MessageFragment) f).requestInfo());
        // The screen is destroyed after the request has been sent but before its answer is
        // handled.
        closed.pause().stop().destroy(); // before the counts arrive
        waitFor(() -> IApplication.getAppInstance().getMsgInfo() != null);
        // Restored before asserting, so a failure does not leave the handler in place.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(fatal[0]);
        IMController.getInstance().openServiceChat(closed.get(), "service"); // no IM session now
        // Without an IM session, opening the service chat sends the user to StartActivity.
        next(StartActivity.class);

        RecyclerView.Adapter<?> list = ((RecyclerView) openMessages(me).findViewById(R.id.recycle_content)).getAdapter();
        StandInServer.deliverMessage(im(partner), im(me), YWMessageChannel.createTextMessage("Hi"));
        // The open screen's list grows by the newly delivered conversation.
        waitFor(() -> list.getItemCount() == before + 1);
        assertEquals(before, closedList.getItemCount()); // the closed screen's list is left alone
    }

    /** Taps share, then the platform; the text handed to the system chooser, if any. */
    private static String share(MainActivity main, int platform) {
        // Idles between taps so the popup can appear and close before each next step.
        idle();
        main.findViewById(R.id.tv_share).performClick();
        idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(platform).performClick();
        idle();
        // The popup closes once any platform is picked.
        assertFalse(window.isShowing());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT is
        // returned.
        return chooser == null ? null : chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }
}
