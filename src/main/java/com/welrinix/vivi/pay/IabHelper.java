/*
 * Wraps the billing service's AIDL interface for one-time products. startSetup binds the service
 * and reports through a listener whether billing is supported. After that, launchPurchaseFlow,
 * queryInventoryAsync and consumeAsync call into mService, guarded by one in-progress flag under
 * mAsyncInProgressLock that flagStartAsync sets and flagEndAsync clears. A purchase stays in
 * progress until handleActivityResult sees its request code, while query and consume clear the
 * flag on their own worker thread and post their listener to the main thread. dispose unbinds and
 * drops the service, connection, context and purchase listener.
 */
package com.welrinix.vivi.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (v3) for one-time products: binds the store's billing service,
 * queries the owned purchases, runs the purchase flow and consumes purchases. One async
 * operation at a time; a second one throws IabAsyncInProgressException.
 * The receipt and its signature are checked by the app's server (MyGoldCoinAty.consumeApi)
 * before a purchase is consumed, not here.
 */
public class IabHelper {

    /**
     * A billing response of 0 means success; any other code reported by the service is passed on
     * inside an IabResult.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * These codes are negative, outside the range of the service's non-negative response codes, so
     * one IabResult field can hold either kind.
     */
    private static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    private static final int IABHELPER_BAD_RESPONSE = -1002;
    private static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int IABHELPER_MISSING_TOKEN = -1007;

    /**
     * Version 3 is passed to every service call and is the version that isBillingSupported checks
     * during setup.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Keys of the Bundle and Intent extras in which the billing service returns its answers.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    private Context mContext;
    /**
     * Set only in onServiceConnected and cleared on disconnect or dispose. The purchase, query and
     * consume calls use it without a null check, so they need a setup that reported success.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Read by worker threads and the service callback and written by dispose; volatile makes the
     * write visible to those threads.
     */
    private volatile boolean mDisposed = false;
    /**
     * Bound to the main looper, so listeners posted through it run on the main thread whatever
     * thread finished the work.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * mAsyncInProgress and mAsyncOperation are read and written only while this lock is held; the
     * operation name only feeds exception messages.
     */
    private final Object mAsyncInProgressLock = new Object();
    private boolean mAsyncInProgress = false;
    private String mAsyncOperation = "";

    /**
     * Request code of the running purchase; handleActivityResult ignores results that carry any
     * other code.
     */
    private int mRequestCode;
    /**
     * Set only while a purchase screen is open; handleActivityResult accepts a result only while
     * it is set.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context rather than the caller's, so the helper does not hold an
        // Activity; the bind, unbind and package name all go through it.
        mContext = ctx.getApplicationContext();
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, IabPurchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(IabPurchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Binds the billing service and checks that it supports one-time products. The store's
     * service here is the stand-in this app declares for the BIND action, so the bind goes to
     * this app's own package rather than to the store's.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Kept in mServiceConn so that dispose can unbind with the same instance.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // If dispose already ran, a connection that arrives late is ignored and the
                // listener is never called.
                if (mDisposed) {
                    return;
                }
                mService = IInAppBillingService.Stub.asInterface(service);
                // asInterface returns null for a null binder, which is reported as billing
                // unavailable.
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                try {
                    // Asks whether version 3 supports one-time products for this package; any
                    // non-zero code goes to the listener as it is.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                // Success is reported only after the binding has succeeded and the support check
                // has returned 0.
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage(mContext.getPackageName());
        // queryIntentServices first checks that some service answers the intent. An empty result
        // or a failed bindService both report unavailable and drop the connection, so dispose will
        // not try to unbind it.
        List<ResolveInfo> intentServices = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (intentServices == null || intentServices.isEmpty()
                || !mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Unbinds the service. Not allowed while an async operation runs.
     */
    public void dispose() throws IabAsyncInProgressException {
        // dispose throws rather than waits; the caller decides whether to try again once the
        // running operation ends.
        synchronized (mAsyncInProgressLock) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't dispose because an async operation ("
                        + mAsyncOperation + ") is in progress.");
            }
        }
        // mServiceConn is null when setup never ran or the bind failed, and the unbind is then
        // skipped; the same check makes a second dispose do nothing here.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        // From here on, worker threads that finish skip posting their listener, and a late
        // onServiceConnected is ignored.
        mDisposed = true;
        mContext = null;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Starts the store's purchase screen for the product; extraData (the order number) goes with
     * the purchase as its developer payload. The outcome comes through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // The flag is claimed first, so a second purchase, query or consume throws until
        // handleActivityResult or an error path below clears it.
        flagStartAsync("launchPurchaseFlow");
        try {
            // extraData travels with the purchase and comes back inside its purchase data.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            // A bundle without a response code counts as success, because 0 is the default passed
            // to getInt.
            int response = buyIntentBundle.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // Each early exit clears the flag before calling the listener, so the listener may
                // start a new operation at once.
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // The request code and listener are saved before the screen starts, because the result
            // can only be matched to them afterwards.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // From here, the flag stays set until the Activity forwards its onActivityResult to
            // handleActivityResult. If that never happens, every later operation throws
            // IabAsyncInProgressException.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED,
                    "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Passes the store's purchase screen result to the purchase listener. Returns false when the
     * result is not the purchase flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or with no purchase pending, are left alone; false
        // tells the Activity to handle them itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is cleared and the flag ended before any callback, so each purchase reports
        // at most once and its listener may start a consume right away.
        mPurchaseListener = null;
        flagEndAsync();

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as 0, which is success.
        int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);

        // There are four outcomes. RESULT_OK with code 0 and both strings gives a parsed purchase.
        // RESULT_OK with a non-zero code passes that code on. RESULT_CANCELED maps to -1005, and
        // any other result code maps to -1006.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            // Both the purchase JSON and its signature must be present; if either is null the
            // result is -1006 with no purchase.
            if (purchaseData == null || dataSignature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                        "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            IabPurchase purchase;
            try {
                // IabPurchase parses the JSON here; malformed JSON becomes -1002 rather than an
                // exception for the caller.
                purchase = new IabPurchase(purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                        "Failed to parse purchase data."), null);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Reads the owned purchases on a worker thread; the listener is called on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // The flag is set on the calling thread before the worker starts, so a second call throws
        // at once instead of racing the first.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker fills the inventory, and the listener receives it only on success. On
                // failure the listener gets null, even if some pages were already read.
                final Inventory inv = new Inventory();
                IabResult result;
                try {
                    result = queryPurchases(inv);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE,
                            "Error parsing JSON response while refreshing inventory.");
                }
                // The flag is cleared before the post, so another operation can already start by
                // the time the listener runs on the main thread.
                flagEndAsync();
                final IabResult finalResult = result;
                if (!mDisposed) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onQueryInventoryFinished(finalResult,
                                    finalResult.isSuccess() ? inv : null);
                        }
                    });
                }
            }
        }).start();
    }

    private IabResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
        // A null token asks for the first page; each answer may carry a token for the next page,
        // and the loop stops on a null or empty one. Example: two pages of 3 and 2 purchases add 5
        // entries, then success is returned.
        String continueToken = null;
        do {
            Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(),
                    ITEM_TYPE_INAPP, continueToken);
            // A page without a response code counts as success. A non-zero code stops the loop
            // with that code, and purchases added from earlier pages stay in inv.
            int response = ownedItems.getInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            if (purchaseDataList == null || signatureList == null) {
                return new IabResult(IABHELPER_BAD_RESPONSE,
                        "Bundle returned from getPurchases() doesn't contain required fields.");
            }
            // Purchases and signatures are paired by the same index. A JSONException from parsing
            // leaves this method and becomes -1002 in queryInventoryAsync.
            for (int i = 0; i < purchaseDataList.size(); i++) {
                inv.addPurchase(new IabPurchase(purchaseDataList.get(i), signatureList.get(i)));
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (continueToken != null && !continueToken.isEmpty());
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Consumes the purchase on a worker thread, so the product can be bought again; the listener
     * is called on the main thread.
     */
    public void consumeAsync(final IabPurchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        // Same flag protocol as the query: it is set here and cleared by the worker before the
        // listener is posted.
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                String token = purchase.getToken();
                // A purchase without a token is reported as -1007 without calling the service.
                if (token == null || token.isEmpty()) {
                    result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: "
                            + purchase.getProductId());
                } else {
                    try {
                        // Any non-zero code is passed on, with the product id in the message.
                        int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), token);
                        result = response == BILLING_RESPONSE_RESULT_OK
                                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getProductId())
                                : new IabResult(response, "Error consuming sku " + purchase.getProductId());
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION,
                                "Remote exception while consuming. PurchaseInfo: " + purchase);
                    }
                }
                flagEndAsync();
                final IabResult finalResult = result;
                if (!mDisposed) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener gets the purchase back along with the result, so it can
                            // tell which purchase finished.
                            listener.onConsumeFinished(purchase, finalResult);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The check and the set happen under one lock, so two threads cannot both pass; the one that
     * loses gets the exception naming the operation already running.
     */
    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        synchronized (mAsyncInProgressLock) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't start async operation (" + operation
                        + ") because another async operation (" + mAsyncOperation + ") is in progress.");
            }
            mAsyncOperation = operation;
            mAsyncInProgress = true;
        }
    }

    /**
     * Clears the flag unconditionally; calling it when nothing runs has no effect.
     */
    private void flagEndAsync() {
        synchronized (mAsyncInProgressLock) {
            mAsyncOperation = "";
            mAsyncInProgress = false;
        }
    }
}
