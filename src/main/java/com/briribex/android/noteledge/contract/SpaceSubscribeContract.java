/*
 * Specifies the cloud space subscription screen: the presenter runs Google Play purchases and
 * turns an Inventory into view updates. The view shows prices, handles the monthly and yearly
 * buttons and hands completed purchases to second verification.
 */
package com.briribex.android.noteledge.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;
import com.briribex.android.noteledge.model.IabUtils;
import com.briribex.android.noteledge.utils.iaputil.Inventory;
import com.briribex.cloud.iaputil.Purchase;

public interface SpaceSubscribeContract {
    interface Presenter extends BasePresenter {
        void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabUtils.PurchaseFinishListener listener);
        void onPurchaseFinish(Context context, Purchase purchase);
        void updateGoogleInventory(Inventory inventory);
        boolean onIabActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface SpaceSubscribeView extends BaseView<Presenter> {
        void setupToolbar();
        /**
         * Prices arrive as display strings, and each plan's visibility is set separately, so
         * either plan can be hidden on its own.
         */
        void updateSpaceSubscribeView(String monthlyPrice, String yearlyPrice, boolean isMonthlyVisible, boolean isYearVisible);
        void closeSpaceSubscribePage();
        void showPlayUnavailableDialog(GoogleApiAvailability googleAPI, int connectionStatusCode);
        void startSecondVerificationService(Purchase purchase);
        void clickSpaceMonthSubscribe();
        void clickSpaceYearSubscribe();
    }
}
