package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.StandInServer;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.google.gson.JsonObject;
import com.welrinix.vivi.adapter.CenterMessageAdapter;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.widget.DragDeleteItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessagesTest extends CoupleFixture {

    @Test
    public void messagesTabFromTheStart() throws Exception {
        JsonObject me = newUser("Me");
        JsonObject partner = newUser("Partner");
        couple(me, partner);
        for (int i = 0; i < 4; i++) {
            couple(me, newUser("P" + i));
        }
        like(newUser("Fan"), me, 1);
        like(newUser("SuperFan"), me, 2);
        StandInServer.deliverMessage("im10000", im(me), YWMessageChannel.createTextMessage("Welcome to ViVi"));
        loginAs(me.get("phone").getAsString());
        PrefsHelper.getInstance().putBoolean("HasGuide", true);
        Launcher.run(2);
        MainActivity main = (MainActivity) Launcher.lastActivity;
        main.findViewById(R.id.tab_msg).performClick();
        idle();
        waitFor(() -> "1".equals(((TextView) main.findViewById(R.id.tv_like)).getText().toString()));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_super_like)).getText().toString());
        RecyclerView couples = main.findViewById(R.id.recycle_couple);
        assertEquals(5, couples.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_show_all).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_msg_point).getVisibility()); // the unread welcome

        // A message arrives: its conversation is listed with its unread count, below the assistant's.
        RecyclerView convs = main.findViewById(R.id.recycle_content);
        CenterMessageAdapter adapter = (CenterMessageAdapter) convs.getAdapter();
        StandInServer.deliverMessage(im(partner), im(me), YWMessageChannel.createTextMessage("Hi there"));
        waitFor(() -> adapter.getItemCount() == 2 && convs.getChildCount() == 2);
        assertEquals("im10000", AccountUtils.getShortUserID(adapter.getItem(0).getConversationId()));
        assertEquals("1", ((TextView) convs.getChildAt(1).findViewById(R.id.tv_unread)).getText().toString());

        // Pull to refresh fetches the counts and couples again.
        couple(me, newUser("P5"));
        pull((SwipeRefreshLayout) main.findViewById(R.id.refresh));
        waitFor(() -> couples.getAdapter().getItemCount() == 6);

        // Swipe-delete drops the conversation from the list and from the IM service.
        ((DragDeleteItem) convs.getChildAt(1)).getDeleteItem().performClick();
        waitFor(() -> adapter.getItemCount() == 1);
        assertNull(IMController.getInstance().getConversationService().getConversationByUserId(im(partner)));

        // Share: Twitter and Instagram through the system chooser, Facebook through Umeng share.
        assertTrue(share(main, R.id.btn_twitter).contains("http://www.share-site.example"));
        assertTrue(share(main, R.id.btn_ins).contains("http://www.share-site.example"));
        assertNull(share(main, R.id.btn_facebook));
    }

    /** Taps share and then the platform; the text handed to the system chooser, if any. */
    private static String share(MainActivity main, int platform) {
        idle();
        main.findViewById(R.id.tv_share).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idle();
        window.getContentView().findViewById(platform).performClick();
        idle();
        assertFalse(window.isShowing());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return chooser == null ? null
                : ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
