/*
 * Base for a pay flow. requestPay builds a recharge request from the item id and pay platform and
 * sends it through HttpMethods. The outcome goes to two hooks a subclass implements:
 * onRechargeResponse gets the server's answer cast to T, and onPayFailed gets the error's message.
 * onCompleted does nothing.
 */
package com.welrinix.vivi.manager;

import android.app.Activity;
import android.content.Context;

import com.welrinix.vivi.entity.RechargeReq;
import com.welrinix.vivi.http.HttpMethods;

import rx.Subscriber;

/**
 * Asks the server for a recharge order (PUT /v1.0/user/wallet) and hands the answer to
 * onRechargeResponse, where a subclass starts its pay platform.
 */
public abstract class BasePayForManager<T> {

    public interface PayForListener {
        void onSuccess(String msg);

        void onFailed(String msg);
    }

    protected Activity activity;

    /**
     * The context must be an Activity; any other Context fails the cast here with a
     * ClassCastException.
     */
    public BasePayForManager(Context context) {
        this.activity = (Activity) context;
    }

    protected void requestPay(int itemId, String payPlatform) {
        RechargeReq req = new RechargeReq();
        req.setItem_id(itemId);
        req.setPay_platform(payPlatform);
        // The subscriber is raw, so the cast to T below is unchecked. If T does not match what
        // recharge delivers, the error shows up only where the subclass uses the value.
        HttpMethods.getInstance().recharge(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Both network errors and errors from the server are reduced to their message
                // text.
                onPayFailed(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                onRechargeResponse((T) o);
            }
        }, req);
    }

    protected abstract void onRechargeResponse(T response);

    protected abstract void onPayFailed(String message);
}
