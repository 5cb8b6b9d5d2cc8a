/*
 * Drives the subscription page: it shows plan prices and subscription state, starts Play purchases
 * and logs analytics for them. attach binds the view, shows the register option only when no
 * access token is stored, registers for inventory and account updates, and starts an inventory
 * query whose result the model stores. onGoogleInventoryUpdate and onAccountInfoUpdate redraw the
 * view from the model's prices, passing the subscribed flag and its negation; dispatch unregisters
 * both listeners and drops the view. launchPurchaseFlow starts a purchase, onIabActivityResult
 * forwards activity results to the model, and onPurchaseFinish sends a purchase to a second
 * verification and closes the page.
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
import com.briribex.android.noteledge.contract.Creative365SubscribeContract;
import com.briribex.android.noteledge.model.IabUtils;
import com.briribex.android.noteledge.utils.iaputil.IabHelper;
import com.briribex.cloud.iaputil.Purchase;
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;
import com.briribex.cloud.model.AccountInfoSharePreHandler;

public class Creative365SubscribePresenter extends ViewModel implements Creative365SubscribeContract.Presenter, PlayStoreInfoSharePrefHandler.GoogleInventoryUpdateListener,
                                                                        AccountInfoSharePreHandler.AccountInfoUpdateListener {

    /**
     * Null before attach and after dispatch; only onGoogleInventoryUpdate checks it before use.
     */
    private Creative365SubscribeContract.Creative365SubscribeView creative365SubscribeView;
    private MyAppModel appModel;

    public Creative365SubscribePresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent component) {
        if (component instanceof Creative365SubscribeContract.Creative365SubscribeView) {
            creative365SubscribeView = (Creative365SubscribeContract.Creative365SubscribeView) component;
            creative365SubscribeView.initImageColor();
            // Register stays visible when the token is null or empty, e.g. for a user who has not
            // logged in.
            creative365SubscribeView.setRegisterVisible(appModel.getAccessToken() == null || appModel.getAccessToken().equals(""));
            // Users who are already subscribed skip the upgrade-launch attempt.
            if (!isCreative365Subscribe()) {
                creative365SubscribeView.tryToShowDash2IfLaunchByUpgrade();
            }
            appModel.registerGoogleInventoryUpdateObserve(this);
            // The inventory listener is registered before the query starts. On failure the view
            // shows the Play error dialog and redraws with null prices, the current subscribed
            // state and false; on success the inventory is stored in the model.
            appModel.getIabUtils().queryUpdateInventory((resultCode, paymentErrorReason) -> {
                creative365SubscribeView.showPlayUnavailableDialog(resultCode,paymentErrorReason);
                creative365SubscribeView.updateC365SubscribeView(null,null,null, isCreative365Subscribe(), false);
            }, inventory -> appModel.setGoogleInventory(inventory));
            appModel.registerAccountInfoUpdateObserve(this);
        }
    }

    public void initSubscribeView() {
        creative365SubscribeView.initSubscribeViewScrollAnimator();
        creative365SubscribeView.initSpacing();
    }

    @Override
    public void onGoogleInventoryUpdate() {
        if (creative365SubscribeView != null) {
            creative365SubscribeView.updateC365SubscribeView(appModel.getCreative365MonthPrice(),appModel.getCreative365QuarterPrice(),
                    appModel.getCreative365YearPrice(), isCreative365Subscribe(), !isCreative365Subscribe());
        }
    }

    @Override
    public void onAccountInfoUpdate() {
        // Unlike the inventory callback, this assumes a view is attached.
        creative365SubscribeView.setRegisterVisible(appModel.getAccessToken() == null || appModel.getAccessToken().equals(""));
        creative365SubscribeView.updateC365SubscribeView(appModel.getCreative365MonthPrice(),appModel.getCreative365QuarterPrice(),
                appModel.getCreative365YearPrice(), isCreative365Subscribe(), !isCreative365Subscribe());
    }

    @Override
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabUtils.PurchaseFinishListener listener) {
        // An async-in-progress exception is only printed, and the click analytics below are still
        // logged.
        try {
            appModel.launchPurchaseFlow(activity, sku, requestCode, listener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }

        // The sku is matched against the three plan IDs from string resources; a sku that matches
        // none logs no click event.
        if (activity.getString(R.string.monthly_all_access_pack_services_id).equals(sku)) {
            appModel.logEvent(FlurryLogger.Event.Creative365MonthSubscribeClickEvent);
            appModel.sendEventToGA(GATracker.Category.KdanCloud, GATracker.Action.BtnClick, GATracker.Label.Creative365MonthSubscribeClick);
        } else if (activity.getString(R.string.quarterly_all_access_pack_services_id).equals(sku)) {
            appModel.logEvent(FlurryLogger.Event.Creative365QuarterSubscribeClickEvent);
            appModel.sendEventToGA(GATracker.Category.KdanCloud, GATracker.Action.BtnClick, GATracker.Label.Creative365QuarterSubscribeClick);
        } else if (activity.getString(R.string.yearly_all_access_pack_services_id).equals(sku)) {
            appModel.logEvent(FlurryLogger.Event.Creative365YearSubscribeClickEvent);
            appModel.sendEventToGA(GATracker.Category.KdanCloud, GATracker.Action.BtnClick, GATracker.Label.Creative365YearSubscribeClick);
        }
    }

    @Override
    public boolean onIabActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns whatever the model's handler returns for this request.
        return appModel.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPurchaseFinish(Context context, Purchase purchase) {
        // Success events are chosen per plan the same way as the click events; an unmatched sku
        // logs nothing but still goes on to verification.
        if (context.getString(R.string.monthly_all_access_pack_services_id).equals(purchase.getSku())) {
            appModel.logEvent(FlurryLogger.Event.Creative365MonthSubscribeSuccessEvent);
        } else if (context.getString(R.string.quarterly_all_access_pack_services_id).equals(purchase.getSku())) {
            appModel.logEvent(FlurryLogger.Event.Creative365QuarterSubscribeSuccessEvent);
        } else if (context.getString(R.string.yearly_all_access_pack_services_id).equals(purchase.getSku())) {
            appModel.logEvent(FlurryLogger.Event.Creative365YearSubscribeSuccessEvent);
        }

        // Verification is started before the page is closed.
        creative365SubscribeView.startSecondVerificationService(purchase);
        creative365SubscribeView.closeC365SubscribePage();
    }

    @Override
    public void dispatch() {
        appModel.unregisterGoogleInventoryUpdateObserve(this);
        appModel.unregisterAccountInfoUpdateObserve(this);
        creative365SubscribeView = null;
    }

    /**
     * True if either the server flag or the Play flag is set, e.g. server false and Play true
     * gives true.
     */
    private boolean isCreative365Subscribe() {
        return appModel.getKdanServerCreative365Subscribe() || appModel.getPlayCreative365Subscribe();
    }
}
