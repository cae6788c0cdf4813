// Stand-in for Google Play's in-app billing service (bound by the app's IabHelper): answers UNPAID only.
// Billing is supported, no purchase is owned (so none can be consumed), and a purchase request returns a
// buy intent whose screen ends without a purchase (RESULT_CANCELED, BILLING_RESPONSE_RESULT_USER_CANCELED).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Each method ignores apiVersion and packageName, whereas Google Play's billing service answers an
 * unsupported apiVersion with an error code instead of OK.
 */
public class InAppBillingServiceStandIn extends Service {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private final IInAppBillingService.Stub mBinder = new IInAppBillingService.Stub() {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Only "inapp" counts as supported here, while Google Play also answers OK for "subs"
            // where subscriptions are supported.
            return "inapp".equals(type)
                    ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            Intent intent = new Intent(InAppBillingServiceStandIn.this, InAppBillingBuyStandInActivity.class);
            intent.putExtra(InAppBillingBuyStandInActivity.EXTRA_SKU, sku);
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
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
