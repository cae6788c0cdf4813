/*
 * Drives the purchase history screen and checks its paging and its two covers. Accounts are built
 * straight on the shared server object through reflection. Each account gets n records worth 1 to
 * n coins, so the newest row reads "+n" and the oldest "+1". The network is switched off by
 * clearing HttpMethods' cached instance and pointing the server property at a port where nothing
 * listens. network(true) in a finally block puts back the shared server URL, so later tests can
 * reach it again.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrinix.vivi.activity.MyGoldCoinAty;
import com.welrinix.vivi.activity.PurchaseHistoryAty;
import com.welrinix.vivi.http.ApiClient;
import com.welrinix.vivi.http.HttpMethods;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.time.Duration;

import vivi.server.ReplacementServer;

/** Job 31: the purchase history, paged, with its empty and network-error covers. */
public class PurchaseHistoryTest extends AppTest {

    @Test
    public void historyFromTheCoinScreenPagesToTheEnd() throws Exception {
        // 25 records credited 1 to 25 coins, so the newest row should read "+25" and the oldest
        // "+1".
        loginAs(accountWithRecords("86-13931000025", 25));
        MyGoldCoinAty coins = Robolectric.buildActivity(MyGoldCoinAty.class).setup().get();
        coins.findViewById(R.id.btn_right).performClick();
        PurchaseHistoryAty history = next(PurchaseHistoryAty.class);
        RecyclerView list = history.findViewById(R.id.contentView);
        // 21 items means the first page is loaded: twenty rows plus the footer row, which is one
        // adapter item, as the 26 below shows for 25 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Lets the list lay out its children, so child 0 exists before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView newest = list.getChildAt(0).findViewById(R.id.tv_value);
        assertEquals("+25", newest.getText().toString());
        // At the end of the first page the next one is asked for with its bottom token.
        list.smoothScrollToPosition(20);
        // 26 is all 25 records plus the footer, so the second page held the remaining five.
        waitFor(() -> list.getAdapter().getItemCount() == 26);
        // Scrolling to the footer again must not grow the list, so no further page adds rows once
        // all records are shown.
        list.smoothScrollToPosition(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(26, list.getAdapter().getItemCount());
        // Position 24 is the oldest record, credited 1 coin.
        View last = list.getLayoutManager().findViewByPosition(24);
        assertEquals("+1", ((TextView) last.findViewById(R.id.tv_value)).getText().toString());
        // Position 25 is the footer; with no records left it shows the no-more text.
        TextView footer = list.getLayoutManager().findViewByPosition(25).findViewById(R.id.tv_foot);
        assertEquals(history.getString(R.string.no_more_value), footer.getText().toString());
    }

    @Test
    public void noRecordsAndNoNetworkShowTheirCovers() throws Exception {
        // An account with no records at all must show the no-data cover.
        loginAs(accountWithRecords("86-13931000000", 0));
        assertCover(R.string.nodata_error);
        // 21 records is more than a first page, so scrolling to the end has to ask for a second
        // one.
        loginAs(accountWithRecords("86-13931000021", 21));
        PurchaseHistoryAty paged = Robolectric.buildActivity(PurchaseHistoryAty.class).setup().get();
        RecyclerView list = paged.findViewById(R.id.contentView);
        waitFor(() -> list.getAdapter().getItemCount() == 21);

        // From here every request fails; the finally block restores the network even when an
        // assertion throws.
        network(false);
        try {
            assertCover(R.string.net_error);
            // The toast count is taken first, so the wait only passes on a toast shown after the
            // scroll.
            int toasts = ShadowToast.shownToastCount();
            list.smoothScrollToPosition(20); // a later page lost: the rows shown stay
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(View.VISIBLE, list.getVisibility());
        } finally {
            network(true);
        }
    }

    /** The network drops (the app's client is rebuilt against a port where nothing listens) or comes back. */
    static void network(boolean up) throws Exception {
        // Clearing the cached instance makes the app build a new client, which reads the server
        // property again.
        Field instance = HttpMethods.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Port 0 makes the system pick a free port; the socket closes at the end of the try, so
        // that port has no listener afterwards.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(ApiClient.SERVER_PROPERTY, up ? server.baseUrl() : "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
    }

    private static void assertCover(int message) throws Exception {
        // A fresh screen is built, so its first load runs against the current account and network.
        PurchaseHistoryAty history = Robolectric.buildActivity(PurchaseHistoryAty.class).setup().get();
        View cover = history.findViewById(R.id.cover);
        waitFor(() -> cover.getVisibility() == View.VISIBLE);
        assertEquals(history.getString(message), ((TextView) history.findViewById(R.id.tv_error)).getText().toString());
        // While the cover shows, the list itself is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.contentView).getVisibility());
    }

    /** Server state as a fixture: a new account (password 123456) holding n coin records worth 1..n coins. */
    private static String accountWithRecords(String phone, int n) throws Exception {
        // The server's monitor is held while its private members are used.
        synchronized (server) {
            // newAccount and credit are private, so they are reached by reflection.
            Method newAccount = ReplacementServer.class.getDeclaredMethod("newAccount");
            newAccount.setAccessible(true);
            Object account = newAccount.invoke(server);
            // Sets the account's login name and password fields by their names.
            for (String[] field : new String[][] {{"account", phone}, {"passwd", "123456"}}) {
                Field f = account.getClass().getDeclaredField(field[0]);
                f.setAccessible(true);
                f.set(account, field[1]);
            }
            Method credit = ReplacementServer.class.getDeclaredMethod("credit", account.getClass(), int.class, String.class);
            credit.setAccessible(true);
            // Credits i coins on pass i, so record i is worth i. With n = 0 the loop does not run
            // and the account has no records.
            for (int i = 1; i <= n; i++) {
                credit.invoke(server, account, i, "invitecode");
            }
        }
        // Returns the phone, so the call can be passed straight to loginAs.
        return phone;
    }
}
