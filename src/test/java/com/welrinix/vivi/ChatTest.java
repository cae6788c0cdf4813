/*
 * Creates users over the server's API, logs one in, and drives the chat screen. The first test
 * starts the app through Launcher, waits for the IM login, opens the couple's chat, and checks the
 * layout, the sent bubbles, the conversation row and receipt in Anna's own IM session. It then
 * covers a live reply, the profile entry and an unmatch. The second test unmatches a user the
 * server does not know, which must fail and keep the chat open, and a real couple, whose later
 * messages must create no conversation. tap, menu and unmatch are the shared gestures on the chat
 * screen.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.StandInServer;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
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

import java.lang.reflect.Field;
import java.util.List;

public class ChatTest extends CoupleFixture {

    @Test
    public void chatWithACoupleFromTheStart() throws Exception {
        JsonObject me = newUser("Me");
        JsonObject anna = newUser("Anna");
        couple(me, anna);
        // The notification setting is written before login, and the IM kit must pick it up once
        // the login succeeds.
        PrefsHelper.getInstance().putBoolean("im_msg", false); // the notification setting, off
        loginAs(me.get("phone").getAsString());
        PrefsHelper.getInstance().putBoolean("HasGuide", true);
        Launcher.run(2);
        MainActivity main = (MainActivity) Launcher.lastActivity;
        waitFor(() -> IMController.getInstance().getLoginState() == IMController.STATUS_SUCCESS);
        assertFalse(IMController.getInstance().getKit().isEnableNotification());
        main.findViewById(R.id.tab_msg).performClick();
        idle();
        // The couple list holds exactly one row, Anna, and tapping it opens her chat.
        RecyclerView couples = main.findViewById(R.id.recycle_couple);
        waitFor(() -> couples.getChildCount() == 1);
        couples.getChildAt(0).performClick();
        ChattingActivity chat = next(ChattingActivity.class);
        waitFor(() -> "Anna".equals(text(chat, R.id.tv_title))); // the name the server gave the IM server

        // Laid out: the title bar keeps its 52dp, the list and the input bar show on screen.
        View screen = chat.getWindow().getDecorView();
        // The input has no id here, so it is found by type, and its parent is the input bar.
        EditText input = find(screen, EditText.class);
        ViewGroup bar = (ViewGroup) input.getParent();
        View list = chat.findViewById(R.id.chat_list);
        idle();
        // The title bar is the title's grandparent. Its height is 52dp in pixels; for example,
        // density 2 gives 104.
        assertEquals(Math.round(52 * screen.getResources().getDisplayMetrics().density),
                ((View) chat.findViewById(R.id.tv_title).getParent().getParent()).getHeight());
        assertTrue(list.getHeight() > 0 && bar.getHeight() > 0);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar's bottom edge (its top in the window plus its height) must not pass below the
        // window.
        assertTrue(at[1] + bar.getHeight() <= screen.getHeight());

        // Two messages sent: right bubbles, listed as the conversation with Anna, and in Anna's IM session.
        for (String text : new String[]{"Hello Anna", "How are you?"}) {
            input.setText(text);
            // The bar's last child is used as the send button.
            bar.getChildAt(bar.getChildCount() - 1).performClick();
        }
        ListView messages = find(screen, ListView.class);
        // Position 1 is the second message sent. Its background must come from right_bubble, the
        // side used for the user's own messages.
        TextView bubble = find(messages.getAdapter().getView(1, null, messages), TextView.class);
        assertEquals("How are you?", bubble.getText().toString());
        assertEquals(R.drawable.right_bubble, shadowOf(bubble.getBackground()).getCreatedFromResId());
        RecyclerView rows = main.findViewById(R.id.recycle_content);
        CenterMessageAdapter convs = (CenterMessageAdapter) rows.getAdapter();
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("How are you?", convs.getItem(0).getLastestMessage().getContent());
        assertEquals("Anna", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Anna's kit is looked up by her IM id. Her conversation with the user must hold both
        // messages in the order sent, with the user as author.
        YWConversation annas = YWAPI.getIMKitInstance(im(anna), null).getIMCore().getConversationService()
                .getConversationByUserId(im(me));
        List<YWMessage> received = annas.getMessageLoader().getMessages();
        assertEquals(2, received.size());
        assertEquals("Hello Anna", received.get(0).getContent());
        assertEquals(im(me), received.get(1).getAuthorUserId());

        // Anna's answer, sent from her session while the chat is open, is shown and stays read.
        annas.getMessageSender().sendMessage(YWMessageChannel.createTextMessage("Hi back"), 120, null);
        waitFor(() -> messages.getAdapter().getCount() == 3);
        assertEquals("Hi back", ((YWMessage) messages.getAdapter().getItem(2)).getContent());
        // The reply arrives while the chat is open, so nothing is counted as unread.
        assertEquals(0, IMController.getInstance().getUnreadCount());

        menu(chat, 0); // profile
        // The profile entry opens UserProfileAty with the chat partner's account, whose IM id must
        // be Anna's.
        AccountBean shown = (AccountBean) next(UserProfileAty.class).getIntent().getSerializableExtra("AccountBean");
        assertEquals(im(anna), shown.getProfile().getIm_userid());

        // Unmatch: DELETE /v1.0/user/couple/{im id}; couple and conversation go, the chat closes.
        unmatch(chat).dismiss(); // the confirm dialog dismissed once more: no harm
        // After the unmatch the chat closes, and both the couple list and the conversation list
        // become empty.
        waitFor(() -> chat.isFinishing() && couples.getAdapter().getItemCount() == 0);
        assertEquals(0, convs.getItemCount());
    }

    @Test
    public void relationRemovalRules() throws Exception {
        JsonObject me = newUser("Me");
        JsonObject bea = newUser("Bea");
        couple(me, bea);
        StandInServer.deliverMessage(im(bea), im(me), YWMessageChannel.createTextMessage("Hi"));
        // im404 is an IM id the server has no user for, so its conversation has no account behind
        // it. Together with Bea's there are two rows.
        StandInServer.deliverMessage("im404", im(me), YWMessageChannel.createTextMessage("Who am I?"));
        MainActivity main = openMessages(me);
        RecyclerView convs = main.findViewById(R.id.recycle_content);
        waitFor(() -> convs.getChildCount() == 2);

        // A user unknown to the server cannot be unmatched: the message is shown, the chat stays.
        // The chat opens while the app's config is missing (its call failed): the menu is built.
        Field config = IApplication.class.getDeclaredField("mConfig");
        config.setAccessible(true);
        Object loaded = config.get(IApplication.getAppInstance());
        // The config is cleared only while the chat opens and is put back afterwards, so the
        // unmatch call itself runs with a config.
        config.set(IApplication.getAppInstance(), null);
        tap(convs.getChildAt(0));
        ChattingActivity unknown = next(ChattingActivity.class);
        config.set(IApplication.getAppInstance(), loaded);
        unmatch(unknown);
        // The server's refusal is shown as a toast, and the chat stays open.
        waitFor(() -> "No such user".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());

        // Unmatched, Bea is no couple on the server, and her later messages no longer arrive.
        tap(convs.getChildAt(1));
        unmatch(next(ChattingActivity.class));
        // call asserts code 0 on every poll. couple_count in the message center drops to 0 once
        // the unmatch has reached the server.
        waitFor(() -> call("GET", "v1.0/msgcenter", session(me), null).get("couple_count").getAsInt() == 0);
        IYWConversationService service = IMController.getInstance().getConversationService();
        waitFor(() -> service.getConversationByUserId(im(bea)) == null);
        StandInServer.deliverMessage(im(bea), im(me), YWMessageChannel.createTextMessage("Wait"));
        // A message delivered after the unmatch must not bring the conversation back.
        assertNull(service.getConversationByUserId(im(bea)));
    }

    /** A tap on a conversation row (DragDeleteItem takes taps as touches). */
    private static void tap(View row) {
        // A down and an up at the same point (10, 10) make one tap. performClick would skip the
        // row's own touch handling.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Picks an entry of the chat's more menu (0 profile, 1 clear, 2 report, 3 unmatch; dividers between). */
    private static void menu(Activity chat, int entry) {
        // Idling first lets the screen finish any posted setup before the button is pressed.
        // Dividers sit between entries, so entry 3 is child 6 of ll_select.
        idle();
        chat.findViewById(R.id.btn_right).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) window.findViewById(R.id.ll_select)).getChildAt(entry * 2).performClick();
        idle();
    }

    /**
     * Confirms through dialog_sure and returns the dialog, so a caller can act on it afterwards.
     */
    private static Dialog unmatch(Activity chat) {
        menu(chat, 3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_sure).performClick();
        return confirm;
    }
}
