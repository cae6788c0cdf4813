package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingBuyStandInActivity;
import com.android.vending.billing.InAppBillingServiceStandIn;
import com.google.gson.Gson;
import com.welrinix.vivi.activity.MyGoldCoinAty;
import com.welrinix.vivi.adapter.PackageAdapter;
import com.welrinix.vivi.entity.PackageBean;
import com.welrinix.vivi.entity.VerifyBody;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.util.APIException;
import com.welrinix.vivi.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import rx.observers.TestSubscriber;

/** Job 30: gold coins bought with Google billing over the billing stand-in, or the test's paid store. */
public class GoldCoinTest extends AppTest {
    /**
     * The action the billing helper binds with; the tests map it to PaidStore or declare it
     * unbindable.
     */
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";

    @Test
    public void coinsBoughtFromTheProfileTabAreCreditedOnlyWhenPaidForTheirOrder() throws Exception {
        // The starting count comes from a fresh login, so every later check is relative to it.
        int before = loginAs("86-13900000007").getProfile().getCoin();
        PrefsHelper.getInstance().putBoolean("HasGuide", true);
        Launcher.run(2);
        Activity main = Launcher.lastActivity;
        main.findViewById(R.id.tab_profile).performClick();
        waitFor(() -> main.findViewById(R.id.ll_my_coin) != null);
        main.findViewById(R.id.ll_my_coin).performClick();
        MyGoldCoinAty coins = next(MyGoldCoinAty.class);
        TextView count = coins.findViewById(R.id.tv_coin_count);
        assertEquals(before + "", count.getText().toString());
        RecyclerView benefit = grids(coins);
        // The first benefit package, selected by default, shows its coin text in opaque white,
        // 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, ((TextView) benefit.getChildAt(0).findViewById(R.id.tv_coin)).getCurrentTextColor());

        // The stand-in store answers unpaid: nothing is credited.
        pay(coins, buy(coins, "coins_120_first"));
        // Unpaid: the count is unchanged and the screen does not set RESULT_OK.
        assertEquals(before + "", count.getText().toString());
        assertNotEquals(Activity.RESULT_OK, shadowOf(coins).getResultCode());

        // The test's paid store: a receipt that names another order is refused, the order's own is
        // credited, the purchase consumed.
        Application app = RuntimeEnvironment.getApplication();
        PaidStore store = new PaidStore();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage(app.getPackageName()), new ComponentName(app, InAppBillingServiceStandIn.class), store);
        main.findViewById(R.id.ll_my_coin).performClick();
        MyGoldCoinAty paid = next(MyGoldCoinAty.class);
        grids(paid);
        Intent open = buy(paid, "coins_120_first");
        VerifyBody forged = new VerifyBody();
        forged.setOrder_no(store.orderNo);
        // This receipt names the same sku but a developerPayload of "1" instead of the order
        // number the store recorded.
        forged.setReceipt("{\"productId\":\"coins_120_first\",\"developerPayload\":\"1\"}");
        TestSubscriber<Object> answer = new TestSubscriber<>();
        // Sent straight through HttpMethods rather than the screen, so the refusal can be seen
        // without touching the shown count.
        HttpMethods.getInstance().verifyDeveloperPayload(answer, forged);
        waitFor(() -> answer.getOnErrorEvents().size() > 0);
        // The verification fails with an APIException whose code is -1008.
        assertEquals(-1008, ((APIException) answer.getOnErrorEvents().get(0)).getCode());
        // The store's result carries purchase data whose payload is the real order number, so this
        // receipt is credited.
        shadowOf(paid).receiveResult(open, Activity.RESULT_OK, store.result);
        TextView paidCount = paid.findViewById(R.id.tv_coin_count);
        // The addition happens before the string concatenation, so for example 500 + 120 + ""
        // gives "620".
        waitFor(() -> paidCount.getText().toString().equals(before + 120 + ""));
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        // A fresh login confirms that the server stored the new count.
        assertEquals(before + 120, loginAs("86-13900000007").getProfile().getCoin());

        // An account without a profile is credited from 0, as its screen shows it.
        account().setProfile(null);
        MyGoldCoinAty noProfile = Robolectric.buildActivity(MyGoldCoinAty.class).setup().get();
        grids(noProfile);
        shadowOf(noProfile).receiveResult(buy(noProfile, "coins_120_first"), Activity.RESULT_OK, store.result);
        TextView shown = noProfile.findViewById(R.id.tv_coin_count);
        waitFor(() -> shown.getText().toString().equals("120"));
    }

    @Test
    public void theTappedPackageIsBoughtOneFlowAtATimeAndOnlyWithBilling() throws Exception {
        loginAs("86-13900000008");
        MyGoldCoinAty coins = Robolectric.buildActivity(MyGoldCoinAty.class).setup().get();
        RecyclerView benefit = grids(coins);
        RecyclerView plain = coins.findViewById(R.id.contentView);
        // Child 1 of the benefit grid selects the coins_3600_best package checked by buy below.
        benefit.getChildAt(1).performClick();
        Intent open = buy(coins, "coins_3600_best");
        // A second buy while the store's screen is open gets an order but starts no second flow.
        Dialog last = ShadowDialog.getLatestDialog();
        // A second tap while the purchase screen is open shows and closes a dialog, but starts no
        // activity.
        coins.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != last && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        pay(coins, open);
        // After the first flow has finished, choosing a plain package starts a new flow, for
        // coins_60.
        plain.getChildAt(0).performClick();
        pay(coins, buy(coins, "coins_60"));

        // Without the store's billing service, setup fails and buying only shows why.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BIND);
        MyGoldCoinAty noBilling = Robolectric.buildActivity(MyGoldCoinAty.class).setup().get();
        grids(noBilling);
        noBilling.findViewById(R.id.btn_buy).performClick();
        // The toast gives the failure message with response code 3.
        assertEquals("Billing service unavailable on device. (response: 3)", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second later, still no purchase screen has been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDiscountPackageAfterAFullPriceOneShowsItsTag() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Two packages, one with tag id 0 and one with tag id 1 named Sale.
        PackageAdapter adapter = new PackageAdapter(activity, Arrays.asList(new Gson().fromJson(
                "[{item_tag_id:0},{item_tag_id:1,item_tag_name:'Sale'}]", PackageBean[].class)));
        // Creates the holder for position 1 with that row's view type and then binds it, as a
        // RecyclerView would.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        assertEquals("Sale", ((TextView) row.itemView.findViewById(R.id.tv_tag)).getText().toString());
    }

    /** Waits for both package grids and the default selection; returns the benefit grid. */
    private static RecyclerView grids(MyGoldCoinAty coins) throws Exception {
        RecyclerView benefit = coins.findViewById(R.id.contentView_benefit);
        RecyclerView plain = coins.findViewById(R.id.contentView);
        // Two benefit packages and four plain ones must be laid out; the next 300 ms let the
        // default selection settle.
        waitFor(() -> benefit.getChildCount() == 2 && plain.getChildCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return benefit;
    }

    /** Taps buy and waits for the store's purchase screen, which must be for the sku. */
    private static Intent buy(MyGoldCoinAty coins, String sku) throws Exception {
        // Runs pending work first, so the tap sees the latest selection.
        shadowOf(Looper.getMainLooper()).idle();
        coins.findViewById(R.id.btn_buy).performClick();
        // A one-element array lets the lambda store the intent it finds.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(sku, started[0].getStringExtra("sku"));
        return started[0];
    }

    /** The store answering paid, in test code only: its purchase screen returns the sku bought for the order. */
    static class PaidStore extends IInAppBillingService.Stub {
        /**
         * Set by getBuyIntent to the payload the screen sends, which the test then uses as the
         * order number.
         */
        String orderNo;
        /**
         * Returned by the purchase screen; the signature is fixed, while the purchase data is
         * replaced on each buy.
         */
        final Intent result = new Intent().putExtra("INAPP_DATA_SIGNATURE", "signature");

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 is the billing API's OK response, so billing counts as supported for any version
            // and type.
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            orderNo = payload;
            // The purchase data names the sku and echoes the payload as developerPayload, which
            // ties the receipt to the order; a later buy overwrites it.
            result.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"t\",\"developerPayload\":\"" + payload + "\"}");
            Bundle bundle = new Bundle();
            // The "paid" action and sku extra are what buy() reads back from the started
            // activity's intent.
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("paid").putExtra("sku", sku), 0));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            return new Bundle(); // no purchase list: the screen's inventory query ends quietly
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Every consume call answers OK, so the purchase counts as consumed.
            return 0;
        }
    }

    /** Runs the store's purchase screen and hands its result back to the coin screen. */
    private static void pay(MyGoldCoinAty coins, Intent purchase) {
        // The purchase screen is built from the captured intent, and its result code and data go
        // back to the coin screen as if the store had returned them.
        InAppBillingBuyStandInActivity store = Robolectric.buildActivity(InAppBillingBuyStandInActivity.class, purchase).setup().get();
        shadowOf(coins).receiveResult(purchase, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        // Idling lets the coin screen handle the result before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
