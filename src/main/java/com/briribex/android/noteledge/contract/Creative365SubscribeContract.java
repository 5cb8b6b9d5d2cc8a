/*
 * Defines the Creative 365 subscription screen's contract: the presenter drives a Google Play
 * in-app purchase by starting it, forwarding its result and completing it. The view shows prices
 * and Play availability errors and hands each finished purchase to a second verification service.
 */
package com.briribex.android.noteledge.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;
import com.briribex.android.noteledge.model.IabUtils;
import com.briribex.cloud.iaputil.Purchase;

public interface Creative365SubscribeContract {

    interface Presenter extends BasePresenter {
        // Starts the in-app purchase flow for the given sku
        void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabUtils.PurchaseFinishListener listener);
        void onPurchaseFinish(Context context, Purchase purchase);
        /**
         * The activity result carries back the requestCode that was passed to launchPurchaseFlow,
         * so the presenter can send it to the purchase flow; the boolean reports the outcome to
         * the caller.
         */
        boolean onIabActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface Creative365SubscribeView extends BaseView<Presenter> {
        void initSubscribeViewScrollAnimator();
        void initSpacing();
        void initImageColor();
        void setRegisterVisible(boolean isVerification);
        void updateC365SubscribeView(String monthlyPrice, String yearlyPrice, String packageDetail, boolean isMonthlyVisible, boolean isYeayVisible);
        void showPlayUnavailableDialog(GoogleApiAvailability googleAPI, int connectionStatusCode);
        void closeC365SubscribePage();
        void startSecondVerificationService(Purchase purchase);
        void tryToShowDash2IfLaunchByUpgrade();
    }
}
