// Stand-in for Google Play's in-app billing service (bound by the app's IabHelper): answers UNPAID. Billing
// is supported, no purchase is owned, and a purchase request returns a buy intent whose screen ends without
// a purchase (RESULT_CANCELED, BILLING_RESPONSE_RESULT_USER_CANCELED).
// setPaid(true) is for TEST CODE ONLY, to show the paid path: the purchase then ends with RESULT_OK and
// INAPP_PURCHASE_DATA (orderId, productId, purchaseToken, developerPayload = the payload given) and a
// stand-in signature (Base64 of the SHA-256 of that JSON), the purchase is owned until consumed, and
// consuming it succeeds. The app never calls setPaid.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingServiceStandIn extends Service {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private static boolean sPaid = false;
    /** Purchase token to {purchase data, signature}; filled only by paid purchases. */
    private static final Map<String, String[]> sOwned = new LinkedHashMap<>();

    /** For test code only: switches the stand-in store to paid. */
    public static synchronized void setPaid(boolean paid) {
        sPaid = paid;
    }

    /**
     * Completes a purchase in paid mode and returns its data and signature; returns null when unpaid.
     */
    static synchronized String[] purchase(String packageName, String sku, String developerPayload) {
        if (!sPaid) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA.STANDIN-" + token.substring(0, 8));
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", developerPayload);
            json.put("purchaseToken", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String data = json.toString();
        String[] purchase = {data, sign(data)};
        sOwned.put(token, purchase);
        return purchase;
    }

    private static String sign(String data) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8"));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return "inapp".equals(type)
                    ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            Intent intent = new Intent(InAppBillingServiceStandIn.this, InAppBillingBuyStandInActivity.class);
            intent.putExtra(InAppBillingBuyStandInActivity.EXTRA_PACKAGE_NAME, packageName);
            intent.putExtra(InAppBillingBuyStandInActivity.EXTRA_SKU, sku);
            intent.putExtra(InAppBillingBuyStandInActivity.EXTRA_DEVELOPER_PAYLOAD, developerPayload);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            bundle.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(InAppBillingServiceStandIn.this, 0, intent, flags));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (InAppBillingServiceStandIn.class) {
                for (String[] purchase : sOwned.values()) {
                    try {
                        skus.add(new JSONObject(purchase[0]).getString("productId"));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    data.add(purchase[0]);
                    signatures.add(purchase[1]);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (InAppBillingServiceStandIn.class) {
                return sOwned.remove(purchaseToken) != null
                        ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
