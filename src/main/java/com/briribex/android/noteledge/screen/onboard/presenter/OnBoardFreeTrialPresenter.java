/*
 * Presenter for the onboarding free-trial screen that keeps the view's subscribe controls in step
 * with subscription state and routes purchases through the app model. attach registers it as an
 * inventory observer and starts an inventory query whose result is stored in the app model;
 * dispatch unregisters it and drops the view, so the two calls must be paired. Purchase launches
 * and successful purchases each log analytics chosen by matching the SKU against three
 * subscription string resources. After a purchase finishes, second verification is started and the
 * onboarding page is closed.
 */
package com.briribex.android.noteledge.screen.onboard.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.FlurryLogger;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.contract.OnBoardFreeTrialContract;
import com.briribex.android.noteledge.model.IabUtils;
import com.briribex.android.noteledge.utils.iaputil.IabHelper;
import com.briribex.cloud.iaputil.Purchase;
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;

public class OnBoardFreeTrialPresenter extends ViewModel implements OnBoardFreeTrialContract.Presenter, PlayStoreInfoSharePrefHandler.GoogleInventoryUpdateListener {

    /**
     * Shared app model that handles billing, the subscription flags and analytics for this
     * presenter.
     */
    private MyAppModel appModel;

    /**
     * Set only by attach and cleared by dispatch; inventory callbacks check it for null before
     * using it.
     */
    private OnBoardFreeTrialContract.OnBoardFreeTrialView onBoardFreeTrialView;

    public OnBoardFreeTrialPresenter(MyAppModel appModel){
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent baseComponent) {

        // Only a component implementing the free-trial view contract is attached; any other
        // component leaves the view unset and starts no query.
        if (baseComponent instanceof OnBoardFreeTrialContract.OnBoardFreeTrialView) {
            onBoardFreeTrialView = (OnBoardFreeTrialContract.OnBoardFreeTrialView) baseComponent;
            // Registration comes before the query, so the presenter is already listening when the
            // app model learns of inventory changes.
            appModel.registerGoogleInventoryUpdateObserve(this);

            // The first callback refreshes the view with the current subscription flag and false
            // as the second argument; the second callback stores the fetched inventory in the app
            // model.
            appModel.getIabUtils().queryUpdateInventory((result, info) -> {
                onBoardFreeTrialView.updateSubscribeView(isCreative365Subscribe(), false);
            }, inventory -> appModel.setGoogleInventory(inventory));
        }
    }

    @Override
    public void dispatch() {
        // Unregistering here stops the app model from calling onGoogleInventoryUpdate on a
        // presenter whose view has gone.
        appModel.unregisterGoogleInventoryUpdateObserve(this);
        onBoardFreeTrialView = null;
    }

    @Override
    public void onGoogleInventoryUpdate() {
        if (null != onBoardFreeTrialView) {
            // The second argument is the negation of the first, so a subscribed user gives (true,
            // false) and an unsubscribed one gives (false, true).
            onBoardFreeTrialView.updateSubscribeView(isCreative365Subscribe(),!isCreative365Subscribe());
        }
    }

    @Override
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, IabUtils.PurchaseFinishListener mGoogleIabPurchaseFinishListener) {
        // If a purchase flow is already in progress the exception is printed and execution
        // continues, so the click analytics below are still logged.
        try {
            appModel.launchPurchaseFlow(act, sku, requestCode, mGoogleIabPurchaseFinishListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
        // The SKU is compared with the monthly, quarterly and yearly resource ids in turn; a SKU
        // matching none of them logs no event.
        if(act.getString(R.string.monthly_all_access_pack_services_id).equals(sku)){

            appModel.logEvent(FlurryLogger.Event.OnBoardCreative365MonthFreeTrailClickEvent);
            appModel.sendEventToGA(GATracker.Category.OnBoarding,
                    GATracker.Action.BtnClick,
                    GATracker.Label.OnBoardFreeTrailMonthClick);

        }else if(act.getString(R.string.quarterly_all_access_pack_services_id).equals(sku)){

            appModel.logEvent(FlurryLogger.Event.OnBoardCreative365QuarterFreeTrailClickEvent);
            appModel.sendEventToGA(GATracker.Category.OnBoarding,
                    GATracker.Action.BtnClick,
                    GATracker.Label.OnBoardFreeTrailQuarterClick);

        }else if(act.getString(R.string.yearly_all_access_pack_services_id).equals(sku)){

            appModel.logEvent(FlurryLogger.Event.OnBoardCreative365YearFreeTrialClickEvent);
            appModel.sendEventToGA(GATracker.Category.OnBoarding,
                    GATracker.Action.BtnClick,
                    GATracker.Label.OnBoardFreeTrailYearClick);
        }
    }

    @Override
    public void onPurchaseFinish(Context context, Purchase info) {

        // Same three-way SKU match as at launch, but only a Flurry success event is logged here,
        // with no GA event.
        if(context.getString(R.string.monthly_all_access_pack_services_id).equals(info.getSku())){

            appModel.logEvent(FlurryLogger.Event.Creative365MonthSubscribeSuccessEvent);

        }else if(context.getString(R.string.quarterly_all_access_pack_services_id).equals(info.getSku())){

            appModel.logEvent(FlurryLogger.Event.Creative365QuarterSubscribeSuccessEvent);
        }else if(context.getString(R.string.yearly_all_access_pack_services_id).equals(info.getSku())){

            appModel.logEvent(FlurryLogger.Event.Creative365YearSubscribeSuccessEvent);
        }

        // Runs for every finished purchase, including a SKU that matched no resource; verification
        // is started before the page closes.
        onBoardFreeTrialView.startSecondVerificationService(info);
        onBoardFreeTrialView.closeOnBoardPage();
    }

    @Override
    public boolean onIabActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the activity result to the app model, whose return value says whether it handled
        // this request code.
        return appModel.handleActivityResult(requestCode, resultCode, data);
    }

    private boolean isCreative365Subscribe(){
        // Counts as subscribed if either the server flag or the Play flag is set.
        return appModel.getKdanServerCreative365Subscribe() ||
                appModel.getPlayCreative365Subscribe();
    }
}
