// Stand-in for Google Play's purchase screen, opened by the buy intent of InAppBillingServiceStandIn. It
// shows nothing and ends at once without a purchase: RESULT_CANCELED with BILLING_RESPONSE_RESULT_USER_CANCELED.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class InAppBillingBuyStandInActivity extends Activity {

    static final String EXTRA_SKU = "sku";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE",
                InAppBillingServiceStandIn.BILLING_RESPONSE_RESULT_USER_CANCELED));
        finish();
    }
}
