/*
 * Decides what happens when the user asks to install a sticker. The choice rests on login state,
 * the app model's subscription flags and the sticker's name, and the presenter tells the attached
 * view which screen to open. attach stores the view and registers for inventory updates, and
 * dispatch undoes both. Calls that reach the view therefore work only between attach and dispatch.
 */
package com.briribex.android.noteledge.screen.stickerstore.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.contract.StickerInfoContract;
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;

public class StickerInfoPresenter extends ViewModel implements StickerInfoContract.Presenter, PlayStoreInfoSharePrefHandler.GoogleInventoryUpdateListener {

    private MyAppModel appModel;
    private StickerInfoContract.StickerInfoView stickerInfoView;
    public final static String YEAR_OF_TIGER_STICKER_NAME = "Year_of_Tiger";
    /**
     * installSticker compares names against this display name, so this sticker installs without a
     * subscription or login.
     */
    public final static String FREE_YEAR_OF_TIGER = "Year of Tiger (Free)";

    public StickerInfoPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent baseComponent) {
        // A component that is not a StickerInfoView is ignored: no view is stored and no observer
        // is registered.
        if (baseComponent instanceof StickerInfoContract.StickerInfoView) {
            stickerInfoView = (StickerInfoContract.StickerInfoView) baseComponent;

            appModel.registerGoogleInventoryUpdateObserve(this);
        }
    }

    @Override
    public void dispatch() {
        this.appModel.unregisterGoogleInventoryUpdateObserve(this);
        stickerInfoView = null;
    }

    @Override
    public void sendGetServiceInfoRequest() {
    }




    @Override
    public void installSticker(String stickerName) {
        // A non-null, non-empty access token counts as logged in; subscribers may install any
        // sticker.
        if ((appModel.getAccessToken() != null) && (!appModel.getAccessToken().equals(""))) {
            if (isCreative365Subscribe() || stickerName.equals(FREE_YEAR_OF_TIGER)) {
                stickerInfoView.installSticker();
            } else {
                // isGooglePlayAvailable returns true, so non-subscribers get the in-app free-trial
                // page.
                if (isGooglePlayAvailable()) {
                    stickerInfoView.openC365FreeTrialPage();
                } else {
                    stickerInfoView.openC365FreeTrialOnBrowser();
                }
            }
        } else {
            // When logged out, only the free sticker installs; any other name opens the cloud
            // intro page.
            if (stickerName.equals(FREE_YEAR_OF_TIGER)) {
                stickerInfoView.installSticker();
            } else {
                stickerInfoView.switchCloudIntroPage();
            }
        }
    }

    @Override
    public void onGoogleInventoryUpdate() {


    }

    private boolean isGooglePlayAvailable() {
        return true;
    }




    private boolean isCreative365Subscribe() {
        // Any one of the three flags counts as a subscription.
        return appModel.getPlayCreative365Subscribe() || appModel.getKdanServerCreative365Subscribe() || appModel.getHasPurchaseNoteLedgeProWithoutCloud();
    }
}
