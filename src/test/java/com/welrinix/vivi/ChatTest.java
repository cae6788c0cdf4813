package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.StandInServer;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.UserProfileAty;
import com.welrinix.vivi.adapter.CenterMessageAdapter;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends CoupleFixture {

    @Test
    public void chatWithACouple() throws Exception {
        JsonObject me = newUser("Me");
        JsonObject anna = newUser("Anna");
        couple(me, anna);
        StandInServer.setProfile(im(anna), "Anna", null);
        PrefsHelper.getInstance().putBoolean("im_msg", false); // the notification setting, off
        MainActivity main = openMessages(me);
        assertFalse(IMController.getInstance().getKit().isEnableNotification());
        RecyclerView couples = main.findViewById(R.id.recycle_couple);
        waitFor(() -> couples.getChildCount() == 1);
        couples.getChildAt(0).performClick();
        ChattingActivity chat = next(ChattingActivity.class);
        waitFor(() -> "Anna".equals(text(chat, R.id.tv_title)));

        // A message sent: a right bubble, and listed in the conversation list.
        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("Hello Anna");
        ViewGroup bar = (ViewGroup) input.getParent();
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        ListView messages = find(chat.getWindow().getDecorView(), ListView.class);
        TextView bubble = find(messages.getAdapter().getView(0, null, messages), TextView.class);
        assertEquals("Hello Anna", bubble.getText().toString());
        assertEquals(R.drawable.right_bubble, shadowOf(bubble.getBackground()).getCreatedFromResId());
        CenterMessageAdapter convs = (CenterMessageAdapter) ((RecyclerView) main.findViewById(R.id.recycle_content)).getAdapter();
        waitFor(() -> convs.getItemCount() == 1);
        assertEquals("Hello Anna", convs.getItem(0).getLastestMessage().getContent());

        // An answer arriving while the chat is open is shown and stays read.
        StandInServer.deliverMessage(im(anna), im(me), YWMessageChannel.createTextMessage("Hi back"));
        waitFor(() -> messages.getAdapter().getCount() == 2);
        assertEquals(0, IMController.getInstance().getUnreadCount());

        menu(chat, 0); // profile
        AccountBean shown = (AccountBean) next(UserProfileAty.class).getIntent().getSerializableExtra("AccountBean");
        assertEquals(im(anna), shown.getProfile().getIm_userid());

        // Unmatch: DELETE /v1.0/user/couple/{im id}; couple and conversation go, the chat closes.
        unmatch(chat);
        waitFor(() -> chat.isFinishing() && couples.getAdapter().getItemCount() == 0);
        assertEquals(0, convs.getItemCount());
    }

    @Test
    public void relationRemovalRules() throws Exception {
        JsonObject me = newUser("Me");
        JsonObject bea = newUser("Bea");
        couple(me, bea);
        StandInServer.deliverMessage(im(bea), im(me), YWMessageChannel.createTextMessage("Hi"));
        StandInServer.deliverMessage("im404", im(me), YWMessageChannel.createTextMessage("Who am I?"));
        MainActivity main = openMessages(me);
        RecyclerView convs = main.findViewById(R.id.recycle_content);
        waitFor(() -> convs.getChildCount() == 2);

        // A user unknown to the server cannot be unmatched: the message is shown, the chat stays.
        tap(convs.getChildAt(0));
        ChattingActivity unknown = next(ChattingActivity.class);
        unmatch(unknown);
        waitFor(() -> "No such user".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());

        // Unmatched, Bea is no couple on the server, and her later messages no longer arrive.
        tap(convs.getChildAt(1));
        unmatch(next(ChattingActivity.class));
        waitFor(() -> call("GET", "v1.0/msgcenter", session(me), null).get("couple_count").getAsInt() == 0);
        IYWConversationService service = IMController.getInstance().getConversationService();
        waitFor(() -> service.getConversationByUserId(im(bea)) == null);
        StandInServer.deliverMessage(im(bea), im(me), YWMessageChannel.createTextMessage("Wait"));
        assertNull(service.getConversationByUserId(im(bea)));
    }

    /** A tap on a conversation row (DragDeleteItem takes taps as touches). */
    private static void tap(View row) {
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Picks an entry of the chat's more menu (0 profile, 1 clear, 2 report, 3 unmatch; dividers between). */
    private static void menu(Activity chat, int entry) {
        idle();
        chat.findViewById(R.id.btn_right).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) window.findViewById(R.id.ll_select)).getChildAt(entry * 2).performClick();
        idle();
    }

    private static void unmatch(Activity chat) {
        menu(chat, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
    }
}
