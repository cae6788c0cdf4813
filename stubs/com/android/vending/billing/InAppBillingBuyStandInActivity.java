// Stand-in for Google Play's purchase screen, opened by the buy intent of InAppBillingServiceStandIn. It
// shows nothing and ends at once: unpaid (always, unless test code set the stand-in paid) with
// RESULT_CANCELED and BILLING_RESPONSE_RESULT_USER_CANCELED; paid with RESULT_OK, INAPP_PURCHASE_DATA and
// INAPP_DATA_SIGNATURE.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class InAppBillingBuyStandInActivity extends Activity {

    static final String EXTRA_PACKAGE_NAME = "packageName";
    static final String EXTRA_SKU = "sku";
    static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String[] purchase = InAppBillingServiceStandIn.purchase(request.getStringExtra(EXTRA_PACKAGE_NAME),
                request.getStringExtra(EXTRA_SKU), request.getStringExtra(EXTRA_DEVELOPER_PAYLOAD));
        Intent result = new Intent();
        if (purchase == null) {
            result.putExtra("RESPONSE_CODE", InAppBillingServiceStandIn.BILLING_RESPONSE_RESULT_USER_CANCELED);
            setResult(RESULT_CANCELED, result);
        } else {
            result.putExtra("RESPONSE_CODE", InAppBillingServiceStandIn.BILLING_RESPONSE_RESULT_OK);
            result.putExtra("INAPP_PURCHASE_DATA", purchase[0]);
            result.putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
