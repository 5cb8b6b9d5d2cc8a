/*
 * Backs the cloud storage subscription screen. It loads Google Play inventory, shows monthly and
 * yearly prices together with whether a space subscription is active, launches purchases, and
 * hands finished purchases to the view for verification. attach registers this object as an
 * inventory-update listener and starts an inventory query. The onGoogleInventoryUpdate callback
 * then refreshes the view, and dispatch unregisters the listener, so attach and dispatch must be
 * called in pairs. The subscription state combines the stored receipts with the Play Store flags
 * kept by appModel.
 */
package com.briribex.android.noteledge.screen.kdancloud.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.FlurryLogger;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.contract.SpaceSubscribeContract;
import com.briribex.android.noteledge.model.IabUtils;
import com.briribex.android.noteledge.utils.iaputil.IabHelper;
import com.briribex.android.noteledge.utils.iaputil.Inventory;
import com.briribex.cloud.iaputil.Purchase;
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;
import com.briribex.cloud.model.Receipt;

import org.json.JSONArray;
import org.json.JSONException;

public class SpaceSubscribePresenter extends ViewModel implements SpaceSubscribeContract.Presenter, PlayStoreInfoSharePrefHandler.GoogleInventoryUpdateListener {

    private MyAppModel appModel;
    /**
     * Assigned in attach and nulled in dispatch; onGoogleInventoryUpdate checks it before
     * refreshing the view.
     */
    private SpaceSubscribeContract.SpaceSubscribeView spaceSubscribeView;

    public SpaceSubscribePresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent view) {
        if (view instanceof SpaceSubscribeContract.SpaceSubscribeView) {
            spaceSubscribeView = (SpaceSubscribeContract.SpaceSubscribeView) view;
            spaceSubscribeView.setupToolbar();

            appModel.registerGoogleInventoryUpdateObserve(this);
            // If the query fails, the view shows the Play-unavailable dialog and is filled with
            // "unknown" prices and false as the last argument. A successful query stores the
            // returned inventory in appModel.
            appModel.getIabUtils().queryUpdateInventory((disableDialog, targetResultCode) -> {
                spaceSubscribeView.showPlayUnavailableDialog(disableDialog, targetResultCode);
                spaceSubscribeView.updateSpaceSubscribeView("unknown", "unknown", isSpaceSubscribe(), false);

            }, inventory -> appModel.setGoogleInventory(inventory));
        }
    }

    @Override
    public void dispatch() {
        spaceSubscribeView = null;
        // Unregistering here pairs with the registration in attach, so a detached presenter no
        // longer receives inventory updates.
        appModel.unregisterGoogleInventoryUpdateObserve(this);
    }

    @Override
    public void updateGoogleInventory(Inventory inventory) {
        appModel.setGoogleInventory(inventory);
    }

    @Override
    public void onGoogleInventoryUpdate() {
        if (spaceSubscribeView != null) {
            // The last argument is the negation of the subscription state, so it is true only when
            // no space subscription is active.
            spaceSubscribeView.updateSpaceSubscribeView(appModel.getSpaceMonthPrice(), appModel.getSpaceYearPrice(), isSpaceSubscribe(), isSpaceSubscribe() ? false : true);
        }
    }

    @Override
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabUtils.PurchaseFinishListener listener) {
        // An IabAsyncInProgressException is printed and swallowed, and the click analytics below
        // are logged either way.
        try {
            appModel.launchPurchaseFlow(activity, sku, requestCode, listener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }

        // The sku is compared with the monthly and yearly ids from resources; any other sku logs
        // no event.
        if (activity.getString(R.string.monthly_space_services_id).equals(sku)) {
            appModel.logEvent(FlurryLogger.Event.CloudSpaceMonthSubscribeClickEvent);
            appModel.sendEventToGA(GATracker.Category.KdanCloud, GATracker.Action.BtnClick, GATracker.Label.CloudSpaceMonthSubscribeClick);
        } else if (activity.getString(R.string.yearly_space_services_id).equals(sku)) {
            appModel.logEvent(FlurryLogger.Event.CloudSpaceYearSubscribeClickEvent);
            appModel.sendEventToGA(GATracker.Category.KdanCloud, GATracker.Action.BtnClick, GATracker.Label.CloudSpaceYearSubscribeClick);
        }
    }

    @Override
    public void onPurchaseFinish(Context context, Purchase purchase) {
        if (context.getString(R.string.monthly_space_services_id).equals(purchase.getSku())) {
            appModel.logEvent(FlurryLogger.Event.CloudSpaceMonthSubscribeSuccessEvent);
        } else if (context.getString(R.string.yearly_space_services_id).equals(purchase.getSku())) {
            appModel.logEvent(FlurryLogger.Event.CloudSpaceYearSubscribeSuccessEvent);
        }

        // The purchase goes to the view for its verification step, and then the page closes.
        spaceSubscribeView.startSecondVerificationService(purchase);
        spaceSubscribeView.closeSpaceSubscribePage();
    }

    @Override
    public boolean onIabActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns appModel's answer unchanged.
        return appModel.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Scans every stored receipt, and for each monthly or yearly cloud receipt sets that flag to
     * whether it is unexpired. A later receipt of the same kind overwrites an earlier one. For
     * example, an expired monthly receipt followed by an active monthly receipt yields true, while
     * the reverse order yields false.
     */
    private boolean isSpaceSubscribe() {
        boolean isSpaceMonthSubscribe = false;
        boolean isSpaceYearSubscribe = false;
        try {
            JSONArray receiptArray = new JSONArray(appModel.getReceipts());
            for (int i = 0; i < receiptArray.length(); i++) {
                Receipt receipt = new Receipt(receiptArray.getJSONObject(i));
                if (receipt.isKdanCloudMonthly()) {
                    isSpaceMonthSubscribe = !receipt.isExpire();
                }

                if (receipt.isKdanCloudYearly()) {
                    isSpaceYearSubscribe = !receipt.isExpire();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any one active source is enough: an unexpired receipt of either kind, or either Play
        // Store subscription flag.
        return isSpaceMonthSubscribe || isSpaceYearSubscribe || appModel.getPlaySpaceMonthSubscribe() || appModel.getPlaySpaceYearSubscribe() ? true : false;
    }
}
