/*
 * Lets the onboarding free-trial page offer subscriptions: the presenter reacts to Google
 * inventory updates and runs purchases, and the view shows or hides the monthly and yearly
 * options, passes finished purchases on for verification and closes the page.
 */
package com.briribex.android.noteledge.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;
import com.briribex.android.noteledge.model.IabUtils;
import com.briribex.cloud.iaputil.Purchase;

public interface OnBoardFreeTrialContract {

    interface Presenter extends BasePresenter {
        void onGoogleInventoryUpdate();
        void onPurchaseFinish(Context context, Purchase purchase);
        void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabUtils.PurchaseFinishListener listener);
        boolean onIabActivityResult(final int requestCode, final int resultCode, final Intent data);
    }

    interface OnBoardFreeTrialView extends BaseView<Presenter> {
        /**
         * The two flags set the visibility of the monthly and yearly options independently.
         */
        void updateSubscribeView(boolean monthlyVisible, boolean yearVisible);
        void startSecondVerificationService(Purchase purchase);
        void closeOnBoardPage();
    }
}
