/*
 * Wraps the store's billing calls behind listener callbacks. startSetup connects and records the
 * outcome, and queryInventoryAsync fills an Inventory with owned purchases and, if asked, prices.
 * launchPurchaseFlow buys a subscription, then reads the purchases again to find it. Each
 * operation runs on the calling thread but is bracketed by flagStartAsync and flagEndAsync, so a
 * call that overlaps another throws IabAsyncInProgressException. Inventory results are posted to
 * the main thread, while the setup and purchase listeners are called directly.
 */
package com.briribex.android.noteledge.utils.iaputil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.briribex.cloud.iaputil.Purchase;

import org.json.JSONException;

import java.util.List;
import java.util.Map;

import playstandin.GooglePlayStore;

/**
 * The app's in-app billing helper: it connects to Google Play's billing service, reads the products'
 * prices and the purchases this device owns into an {@link Inventory}, and runs the purchase flow.
 * Only one asynchronous operation may run at a time. The store is reached through
 * {@link GooglePlayStore}.
 */
public class IabHelper {
    /**
     * Codes 0, 1 and 3 are the billing service's answers; IABHELPER_BAD_RESPONSE is this helper's
     * own code for an answer that could not be used.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_BAD_RESPONSE = -1002;

    public static final String ITEM_TYPE_INAPP = GooglePlayStore.TYPE_INAPP;
    public static final String ITEM_TYPE_SUBS = GooglePlayStore.TYPE_SUBS;

    private final Context mContext;
    /**
     * A main-looper handler, so inventory listeners run on the UI thread whichever thread made the
     * query.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone;
    private boolean mAsyncInProgress;
    private String mAsyncOperation = "";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Thrown when an asynchronous operation is asked for while another one still runs.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context rather than ctx itself, so the helper holds no activity.
        mContext = ctx.getApplicationContext();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Setup finishes before startSetup returns: the listener gets OK or BILLING_UNAVAILABLE
        // depending on connect.
        mSetupDone = GooglePlayStore.connect(mContext);
        listener.onIabSetupFinished(mSetupDone
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
                : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
    }

    /**
     * Reads the owned purchases (and, if asked, the prices of the given products) and hands the
     * inventory to the listener on the main thread.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before any query if another operation is flagged, and then nothing is posted to
        // the listener.
        flagStartAsync("refresh inventory");
        Inventory inventory = new Inventory();
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        try {
            queryPurchases(inventory, ITEM_TYPE_INAPP);
            queryPurchases(inventory, ITEM_TYPE_SUBS);
            if (querySkuDetails) {
                querySkuDetails(inventory, ITEM_TYPE_INAPP, moreItemSkus);
                querySkuDetails(inventory, ITEM_TYPE_SUBS, moreSubsSkus);
            }
        } catch (JSONException e) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
            // On a parse failure the listener gets IABHELPER_BAD_RESPONSE with a null inventory,
            // never a partly filled one.
            inventory = null;
        }
        // The flag is cleared before posting, so the listener may start the next operation.
        flagEndAsync();
        // These copies exist because result and inventory are reassigned above, and the lambda can
        // only capture effectively final locals.
        IabResult finalResult = result;
        Inventory finalInventory = inventory;
        mHandler.post(() -> listener.onQueryInventoryFinished(finalResult, finalInventory));
    }

    private void queryPurchases(Inventory inventory, String itemType) throws JSONException {
        for (GooglePlayStore.StorePurchase storePurchase : GooglePlayStore.queryPurchases(itemType)) {
            Purchase purchase = new Purchase(itemType, storePurchase.originalJson, storePurchase.signature);
            // Keyed by SKU, so a later purchase of the same SKU replaces an earlier one;
            // subscriptions go into the same map after in-app items.
            inventory.mPurchaseMap.put(purchase.getSku(), purchase);
        }
    }

    private void querySkuDetails(Inventory inventory, String itemType, List<String> skus) {
        // A null or empty list skips the store call, so that type's prices are simply left out.
        if (skus == null || skus.isEmpty()) return;
        for (Map.Entry<String, String> price : GooglePlayStore.querySkuDetails(itemType, skus).entrySet()) {
            // Each entry maps a SKU to its price string, which is wrapped in SkuDetails under the
            // same SKU.
            inventory.mSkuMap.put(price.getKey(), new SkuDetails(price.getKey(), price.getValue()));
        }
    }

    /**
     * Buys a subscription. The store answers at once; the listener gets the purchase when the
     * store reports it bought, else a failure.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        // Stays USER_CANCELED whenever the store does not answer RESULT_OK to the billing flow.
        IabResult result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
        Purchase bought = null;
        if (GooglePlayStore.launchBillingFlow(act, ITEM_TYPE_SUBS, sku) == GooglePlayStore.RESULT_OK) {
            try {
                Inventory inventory = new Inventory();
                // The flow's answer carries no purchase, so the subscription purchases are read
                // again and the SKU is looked up among them.
                queryPurchases(inventory, ITEM_TYPE_SUBS);
                bought = inventory.getPurchase(sku);
                result = bought != null
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                        : new IabResult(IABHELPER_BAD_RESPONSE, "No purchase of " + sku + " in the store's answer.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        flagEndAsync();
        // Unlike the inventory query, the listener runs directly on the calling thread, after the
        // flag is cleared.
        listener.onIabPurchaseFinished(result, bought);
    }

    /**
     * The store answers the purchase flow directly, so no result comes back through the activity:
     * nothing here is handled.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Every operation calls this first: calling launchPurchaseFlow while "refresh inventory" is
     * flagged throws an exception that names both operations.
     */
    void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    /**
     * Public, unlike flagStartAsync; it resets both the flag and the operation name.
     */
    public void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }
}
