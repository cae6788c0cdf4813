package com.welrinix.vivi.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: the purchase JSON (the receipt) and its signature. The
 * developer payload carries the order number the server gave for the purchase.
 */
public class IabPurchase {

    private String mProductId;
    private String mOrderNo;
    private String mToken;
    private String mReceipt;
    private String mSignature;

    public IabPurchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        mProductId = json.optString("productId");
        mOrderNo = json.optString("developerPayload");
        mToken = json.optString("purchaseToken");
        mReceipt = jsonPurchaseInfo;
        mSignature = signature;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public String getToken() {
        return mToken;
    }

    public String getReceipt() {
        return mReceipt;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "IabPurchase: " + mReceipt;
    }
}
