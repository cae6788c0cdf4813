/*
 * Starts an Alipay recharge as soon as it is constructed: the base class's requestPay is called
 * with the given mode and the "alipay" channel. When the base reports a recharge response, its
 * prepay string goes to the Alipay SDK on a new thread. The SDK's result map comes back through a
 * Handler, which turns status 9000 into onSuccess and any other status into onFailed on the
 * listener. Failures reported by the base class are shown as a toast.
 */
package com.welrinix.vivi.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.welrinix.vivi.entity.RechargeResp;

import java.util.Map;

public class AlipayPayManager extends BasePayForManager<RechargeResp> {
    private BasePayForManager.PayForListener payListener;
    private Context context;
    private int payMode;

    public AlipayPayManager(Context context, PayForListener listener, int payMode) {
        super(context);
        this.context = context;
        payListener = listener;
        this.payMode = payMode;
        requestPay();
    }

    public static final String ALIPAY_CHANNEL = "alipay";

    private static final int RESULT_STATUS_SUCCESS = 9000;

    /**
     * A Handler built with no Looper binds to the thread that constructs this manager, so that
     * thread needs a Looper; listener callbacks then run there and not on the pay thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (payListener == null) {
                return;
            }

            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
            // The SDK returns resultStatus as a string, so it is parsed first; only 9000 counts as
            // success.
            int resultStatus = Integer.valueOf(result.get("resultStatus"));
            if (resultStatus == RESULT_STATUS_SUCCESS) {
                payListener.onSuccess("付款成功");
            } else {
                payListener.onFailed("支付失败");
            }
        }
    };

    /**
     * 支付宝结帐
     *
     * @param orderInfo 订单信息
     */
    private void pay(final String orderInfo) {
        // With a null or empty prepay string no thread starts and the listener gets no callback at
        // all.
        if (!TextUtils.isEmpty(orderInfo)) {
            Runnable payTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        // payV2 runs synchronously until the payment flow ends, which is why it
                        // runs on its own thread and hands its result to the Handler.
                        PayTask alipay = new PayTask(activity);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.obj = result;
                        resultHandler.sendMessage(msg);
                    } catch (Exception e) {
                        // An exception is only logged here, so the listener hears nothing in that
                        // case.
                        Log.e("BasePayForManager", e.getMessage());
                    }
                }
            };
            Thread payThread = new Thread(payTask);
            payThread.start();
        }
    }

    private void requestPay() {
        requestPay(payMode, ALIPAY_CHANNEL);
    }


    @Override
    protected void onRechargeResponse(RechargeResp rechargeResp) {
        pay(rechargeResp.getPrepay());
    }

    @Override
    protected void onPayFailed(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
