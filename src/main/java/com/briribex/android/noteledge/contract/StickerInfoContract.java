/*
 * Contract for a sticker details screen: the presenter installs a sticker by id, requests service
 * info and reacts to inventory updates, while the view installs, opens free-trial pages, switches
 * to a cloud intro page and shows messages.
 */
package com.briribex.android.noteledge.contract;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;

public interface StickerInfoContract {
    interface StickerInfoView extends BaseView<Presenter> {

        void switchCloudIntroPage();

        void installSticker();

        void openC365FreeTrialOnBrowser();
        void openC365FreeTrialPage();

        void showMsg(String msg);

    }

    interface Presenter extends BasePresenter {

        void installSticker(String stickerId);

        void sendGetServiceInfoRequest();

        void onGoogleInventoryUpdate();
    }
}
