/*
 * Runs one WeChat payment for a recharge. The constructor registers this object with EventBus and
 * the WeChat API, then at once calls requestPay with the recharge type and "wxpay".
 * onRechargeResponse, the base-class hook, passes the prepay JSON to sendPayRequest, which fills a
 * PayReq and sends it to the WeChat app. The outcome arrives later as a PayEvent on the main
 * thread and is reported to payListener. Because registration happens in the constructor, callers
 * must call unregisterEvents when finished.
 */
package com.welrinix.vivi.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrinix.vivi.entity.PayEvent;
import com.welrinix.vivi.entity.RechargeResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WeChatPayManager extends BasePayForManager<RechargeResp> {


    public final static String PAY_TYPE_WECHAT = "wxpay";

    private IWXAPI wxApi;
    private PayForListener payListener;
    private int rechargeType;
    private Context context;  //微信

    public WeChatPayManager(Context context, PayForListener payListener, int rechargeType) {
        super(context);
        // Pairs with unregisterEvents; without that call EventBus keeps holding this object.
        EventBus.getDefault().register(this);
        this.payListener = payListener;
        this.context = context;
        this.rechargeType = rechargeType;
        // Runs last because it needs context and rechargeType set, and it starts the payment
        // request.
        registerWeChat();
    }


    //注册微信支付
    private void registerWeChat() {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        requestPay(rechargeType, PAY_TYPE_WECHAT);
    }

    /**
     * 微信支付
     */

    private void sendPayRequest(String prepay) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        }
        final PayReq request = new PayReq();
        try {
            // The prepay string must be JSON with app_id, partner_id, prepay_id, thepackage,
            // nonce_str, timestamp and sign. A missing key throws, the error is logged, and no
            // request is sent.
            JSONObject jsonInfo = new JSONObject(prepay);
            request.appId = jsonInfo.getString("app_id");
            request.partnerId = jsonInfo.getString("partner_id");
            request.prepayId = jsonInfo.getString("prepay_id");
            request.packageValue = jsonInfo.getString("thepackage");
            request.nonceStr = jsonInfo.getString("nonce_str");
            request.timeStamp = jsonInfo.getString("timestamp");
            request.sign = jsonInfo.getString("sign");
            wxApi.sendReq(request);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), ex.getMessage());
        }

    }


    @Override
    protected void onRechargeResponse(RechargeResp rechargeResp) {
        sendPayRequest(rechargeResp.getPrepay());
    }

    @Override
    protected void onPayFailed(String msg) {
        // Failures from the base class's recharge step only show the message; payListener is not
        // told.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatPaymentEvent(PayEvent payEvent) {

        // Code 1 means success and any other code means failure. The listener receives empty
        // strings either way, and a null listener is skipped.
        if (payEvent.getCode() == 1) {
            if (payListener != null) {
                payListener.onSuccess("");
            }
        } else {
            if (payListener != null) {
                payListener.onFailed("");
            }
        }
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }
}
