/*
 * Declares the editor screen's view and presenter roles. The presenter toggles stickers at a
 * screen position, checks Google Play availability, requests service info, starts a free trial and
 * takes in-app inventory updates. The view responds with dialogs, messages, menus and navigation
 * to store or browser pages.
 */
package com.briribex.android.noteledge.contract;

import com.google.android.gms.common.GoogleApiAvailability;
import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;
import com.briribex.android.noteledge.utils.iaputil.Inventory;

public interface EditorContract {

    interface EditorView extends BaseView<Presenter> {
        void showPlayUnavailableDialog(GoogleApiAvailability googleApiAvailability, int errorCode);
        /**
         * Takes the same pair of float coordinates as the presenter's toggleSticker.
         */
        void showStickerMenu(float posX, float posY);
        void updateBrushToolView(boolean isToolMenuUnfold);
        void tryToShowInTargetScreen();
        void showMsg(String msg);
        void openCreative365OnBrowser();
        void dismissBrushMenu();
        void openStickerStorePage();
        void openCreative365FreeTrialPage();
    }

    interface Presenter extends BasePresenter {
        void toggleSticker(float posX, float posY);
        void getSticker();
        boolean isGooglePlayAvailable();
        void sendGetServiceInfoRequest();
        void freeTrial();
        void updateGoogleInventory(Inventory inventory);
    }
}
