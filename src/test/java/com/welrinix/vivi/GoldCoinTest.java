package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingBuyStandInActivity;
import com.android.vending.billing.InAppBillingServiceStandIn;
import com.welrinix.vivi.activity.MyGoldCoinAty;
import com.welrinix.vivi.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 30: gold coins bought with Google billing over the billing stand-in. */
public class GoldCoinTest extends AppTest {

    @Test
    public void coinsBoughtFromTheProfileTabAreCreditedOnlyWhenPaid() throws Exception {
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
        assertEquals(0xFFFFFFFF, ((TextView) benefit.getChildAt(0).findViewById(R.id.tv_coin)).getCurrentTextColor());

        // The stand-in store answers unpaid: nothing is credited.
        pay(coins, buy(coins, "coins_120_first"));
        assertEquals(before + "", count.getText().toString());
        assertNotEquals(Activity.RESULT_OK, shadowOf(coins).getResultCode());

        // Paid (test only): receipt to the server, consumed, coins added.
        InAppBillingServiceStandIn.setPaid(true);
        try {
            pay(coins, buy(coins, "coins_120_first"));
        } finally {
            InAppBillingServiceStandIn.setPaid(false);
        }
        waitFor(() -> count.getText().toString().equals(before + 120 + ""));
        assertEquals(Activity.RESULT_OK, shadowOf(coins).getResultCode());
        assertEquals(before + 120, loginAs("86-13900000007").getProfile().getCoin());
    }

    @Test
    public void theTappedPackageIsBoughtOneFlowAtATimeAndOnlyWithBilling() throws Exception {
        loginAs("86-13900000008");
        MyGoldCoinAty coins = Robolectric.buildActivity(MyGoldCoinAty.class).setup().get();
        RecyclerView benefit = grids(coins);
        RecyclerView plain = coins.findViewById(R.id.contentView);
        benefit.getChildAt(1).performClick();
        Intent open = buy(coins, "coins_3600_best");
        // A second buy while the store's screen is open gets an order but starts no second flow.
        Dialog last = ShadowDialog.getLatestDialog();
        coins.findViewById(R.id.btn_buy).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != last && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        pay(coins, open);
        plain.getChildAt(0).performClick();
        pay(coins, buy(coins, "coins_60"));

        // Without the store's billing service, setup fails and buying only shows why.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        MyGoldCoinAty noBilling = Robolectric.buildActivity(MyGoldCoinAty.class).setup().get();
        grids(noBilling);
        noBilling.findViewById(R.id.btn_buy).performClick();
        assertEquals("Billing service unavailable on device. (response: 3)", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Waits for both package grids and the default selection; returns the benefit grid. */
    private static RecyclerView grids(MyGoldCoinAty coins) throws Exception {
        RecyclerView benefit = coins.findViewById(R.id.contentView_benefit);
        RecyclerView plain = coins.findViewById(R.id.contentView);
        waitFor(() -> benefit.getChildCount() == 2 && plain.getChildCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return benefit;
    }

    /** Taps buy and waits for the store's purchase screen, which must be for the sku. */
    private static Intent buy(MyGoldCoinAty coins, String sku) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        coins.findViewById(R.id.btn_buy).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(InAppBillingBuyStandInActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(sku, started[0].getStringExtra("sku"));
        return started[0];
    }

    /** Runs the store's purchase screen and hands its result back to the coin screen. */
    private static void pay(MyGoldCoinAty coins, Intent purchase) {
        InAppBillingBuyStandInActivity store = Robolectric.buildActivity(InAppBillingBuyStandInActivity.class, purchase).setup().get();
        shadowOf(coins).receiveResult(purchase, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
