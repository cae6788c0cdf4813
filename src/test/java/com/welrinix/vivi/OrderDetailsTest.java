/*
 * Robolectric tests for the coin order screen and PurchaseActivity. openOrder builds the 320-coin
 * PackageBean from JSON and passes it to OrderDetailsAty as the "packageInfo" extra. The first
 * test checks the labels the screen derives from that package, then tries both pay choices without
 * their apps installed. The second test feeds WeChat pay answers through weChatAnswers: it packs a
 * PayResp into the bundle MMessageActV2 sends to WXPayEntryActivity, and only ERR_OK closes the
 * order with its package as the result. Both order tests log in before opening the screen.
 */
package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welrinix.vivi.activity.OrderDetailsAty;
import com.welrinix.vivi.activity.PurchaseActivity;
import com.welrinix.vivi.entity.PackageBean;
import com.welrinix.vivi.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 32: the order screen with WeChat and Alipay pay, and PurchaseActivity. */
public class OrderDetailsTest extends AppTest {

    @Test
    public void bothPayChoicesEndInFailureWithoutTheirApps() throws Exception {
        loginAs("86-13900000005");
        OrderDetailsAty order = openOrder();
        // The label shows item_coin 320 unchanged, while item_price 499 appears as ￥4.99, so the
        // price is shown divided by 100 with two decimals.
        assertEquals("320", ((TextView) order.findViewById(R.id.tv_coin)).getText().toString());
        assertEquals("￥4.99", ((TextView) order.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("确认支付 ￥4.99", ((Button) order.findViewById(R.id.btn_submit)).getText().toString());
        ListView payList = order.findViewById(R.id.lv_content);
        // The list has two rows, one per pay choice; row 0 is selected by default and row 1 is the
        // other choice.
        assertEquals(2, payList.getCount());

        // With the default row selected, submitting ends at the toast saying WeChat is not
        // installed.
        order.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // Selecting row 1 switches the pay choice; the always-true wait returns on its first
        // check.
        payList.performItemClick(payList.getChildAt(1), 1, 1);
        waitFor(() -> true);
        order.findViewById(R.id.btn_submit).performClick();
        // The second choice fails with its own toast instead of opening its app.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the order screen open rather than finishing it.
        assertFalse(order.isFinishing());
    }

    @Test
    public void weChatReportsThePaymentThroughWXPayEntryActivity() throws Exception {
        loginAs("86-13900000006");
        OrderDetailsAty order = openOrder();
        order.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // An intent that is not WeChat's, and a cancelled payment, leave the order open.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_baseresp_errcode", 0)).setup();
        // A cancel answer reaches WXPayEntryActivity but must not close the order.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertFalse(order.isFinishing());
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // Only ERR_OK finishes the order, with RESULT_OK and the same package (item_id 4 from
        // openOrder) as the result.
        assertTrue(order.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        PackageBean paid = (PackageBean) shadowOf(order).getResultIntent().getSerializableExtra("packageInfo");
        assertEquals(4, paid.getItem_id());
    }

    @Test
    public void purchaseActivityBindsBillingAndLetsGoOnClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup runs the activity through create, start and resume before the title and the bind
        // are checked.
        ActivityController<PurchaseActivity> controller = Robolectric.buildActivity(PurchaseActivity.class).setup();
        waitFor(() -> true);
        assertEquals(app.getString(R.string.invite_code_change),
                ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        // The billing service is found by its bind action among the services the app started.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> "com.android.vending.billing.InAppBillingService.BIND".equals(i.getAction())));
        // Destroying the activity must release its single billing connection, so exactly one
        // unbound connection is counted.
        controller.destroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    /** The order screen as MyGoldCoinAty opens it, for the seeded 320-coin package. */
    private static OrderDetailsAty openOrder() {
        // Gson reads this JSON leniently, so the unquoted names and single-quoted string parse;
        // getSerializableExtra later relies on PackageBean being Serializable.
        PackageBean pack = new Gson().fromJson(
                "{item_id:4,item_coin:320,item_price:499,item_product_id:'coins_320'}", PackageBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsAty.class).putExtra("packageInfo", pack);
        return Robolectric.buildActivity(OrderDetailsAty.class, intent).setup().get();
    }

    /** WeChat's answer to a payment, sent as the WeChat app sends it to the pay entry. */
    private static void weChatAnswers(int errCode) throws Exception {
        // resp.toBundle writes the error code into the bundle that the pay entry reads.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target package and class send the message straight to this app's WXPayEntryActivity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The token key marks the bundle as a WeChat message; the plain intent sent earlier lacks
        // it.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        WXPayEntryActivity entry = next(WXPayEntryActivity.class);
        // The pay entry finishes as soon as it has handled the answer, whatever the code.
        assertTrue(entry.isFinishing());
        waitFor(() -> true);
    }
}
