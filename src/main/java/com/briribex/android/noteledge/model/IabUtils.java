/*
 * Wraps an IabHelper for in-app billing: the constructor builds the helper from the given key and
 * starts its setup without waiting, and the setup callback records success in startupSuccess.
 * queryUpdateInventory runs only when Google Play services are available and setup has succeeded,
 * and hands a successful inventory to its listener. A purchase starts with launchPurchaseFlow, and
 * its result arrives only if the host Activity forwards its onActivityResult to this class.
 */
package com.briribex.android.noteledge.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.utils.iaputil.IabHelper;
import com.briribex.android.noteledge.utils.iaputil.IabResult;
import com.briribex.android.noteledge.utils.iaputil.Inventory;
import com.briribex.cloud.iaputil.Purchase;

import java.util.Arrays;

public class IabUtils {
    private IabHelper iabHelper;
    private Context context;

    /**
     * Stays false until the setup callback reports success, so inventory queries made before setup
     * finishes, or after it fails, are skipped with no listener call.
     */
    private boolean startupSuccess;

    public interface GoogleApiAvailableListener {
        void onGoogleApiUnavailable(GoogleApiAvailability googleApiAvailability, int resultCode);
    }

    public interface QueryUpdateInventoryListener {
        void onQueryUpdateInventoryFinish(Inventory inventory);
    }

    public interface PurchaseFinishListener {
        void onPurchaseFinish(IabResult result, Purchase info);
    }

    public IabUtils(Context context, String base64EncodedPublicKey) {
        this.context = context;
        iabHelper = new IabHelper(context, base64EncodedPublicKey);
        startup();
    }

    public void startup() {
        // Setup finishes later on a callback; calling startup() again repeats setup and overwrites
        // the flag with the new outcome.
        iabHelper.startSetup(result -> startupSuccess = result.isSuccess());
    }

    public void queryUpdateInventory(GoogleApiAvailableListener googleApiAvailableListener, QueryUpdateInventoryListener queryUpdateInventoryListener) {
        // The availability check runs first, so the unavailable listener fires even before setup
        // ends; if services are available but setup has not succeeded, the caller hears nothing.
        if (isGoogleApiAvailable(googleApiAvailableListener) && startupSuccess) {
            try {
                // The product ids come from a string-array resource, so the queried set changes
                // with resources, not code.
                iabHelper.queryInventoryAsync(true, null, Arrays.asList(context.getResources().getStringArray(R.array.kdan_subscribe_product_ids)), (result, inventory) -> {
                    // Failed queries and null inventories are dropped silently, so the finish
                    // listener is called only with a usable inventory.
                    if (result.isFailure() || inventory == null) return;
                    queryUpdateInventoryListener.onQueryUpdateInventoryFinish(inventory);
                });
            } catch (IabHelper.IabAsyncInProgressException e) {
                // If another async operation is running, this query is skipped and only a stack
                // trace is printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; any other code goes to the listener together
     * with the GoogleApiAvailability instance, and a null listener is allowed.
     */
    public boolean isGoogleApiAvailable(GoogleApiAvailableListener listener) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (listener != null) {
                listener.onGoogleApiUnavailable(googleApiAvailability, resultCode);
            }
            return false;
        }

        return true;
    }

    public void launchPurchaseFlow(Activity activity, String productId, int requestCode, PurchaseFinishListener listener) throws IabHelper.IabAsyncInProgressException {
        if (iabHelper == null) return;
        // Ends any pending async operation on the helper before the new flow starts, so an earlier
        // unfinished call does not block the purchase.
        iabHelper.flagEndAsync();
        iabHelper.launchPurchaseFlow(activity, productId, requestCode, (result, info) -> listener.onPurchaseFinish(result, info));
    }

    /**
     * The host Activity must call this from its own onActivityResult; the return value tells it
     * whether the helper consumed the request.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper == null) return false;
        return iabHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
