/*
 * Presenter for the editor screen, held as a ViewModel, that passes subscription state from the
 * shared app model to the editor view. attach binds the view, subscribes to store-inventory
 * updates and refreshes the brush tools at once. Each later inventory update refreshes them again,
 * and dispatch drops the view and unsubscribes. The other methods pass user actions on to the
 * view.
 */
package com.briribex.android.noteledge.screen.editpanel.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.contract.EditorContract;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.utils.iaputil.Inventory;
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;

public class EditorPresenter extends ViewModel implements EditorContract.Presenter, PlayStoreInfoSharePrefHandler.GoogleInventoryUpdateListener {

    private MyAppModel appModel;
    private EditorContract.EditorView editorView;

    public EditorPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent baseComponent) {
        // Components that are not editor views are ignored, so no view is bound and no observer is
        // registered.
        if (baseComponent instanceof EditorContract.EditorView) {
            editorView = (EditorContract.EditorView) baseComponent;
            appModel.registerGoogleInventoryUpdateObserve(this);
            updateBrushTool();
            // The view is asked to try its target-screen prompt only for users without Creative
            // 365 access.
            if (!isCreative365Subscribe()) {
                editorView.tryToShowInTargetScreen();
            }
        }
    }

    @Override
    public void dispatch() {
        editorView = null;
        appModel.unregisterGoogleInventoryUpdateObserve(this);
    }

    @Override
    public void sendGetServiceInfoRequest() {
    }

    @Override
    public void updateGoogleInventory(Inventory inventory) {
        appModel.setGoogleInventory(inventory);
    }

    @Override
    public void onGoogleInventoryUpdate() {
        updateBrushTool();
    }

    @Override
    public boolean isGooglePlayAvailable() {
        return true;
    }

    @Override
    public void toggleSticker(float stickerButtonX, float stickerButtonY) {
        editorView.showStickerMenu(stickerButtonX, stickerButtonY);
        editorView.dismissBrushMenu();
    }

    @Override
    public void freeTrial() {
        if (isGooglePlayAvailable()) {
            editorView.openCreative365FreeTrialPage();
        } else {
            editorView.openCreative365OnBrowser();
        }
    }

    @Override
    public void getSticker() {
        editorView.openStickerStorePage();
    }

    public void openStickerStore() {
        editorView.openStickerStorePage();
    }

    /**
     * Returns the first note whose title equals the last-opened title. If none matches, it falls
     * back to the app model's current note.
     */
    public KMNote getCurrentNote() {
        for (KMNote kmNote : appModel.getAllNote()) {
            if (kmNote.getTitle().equals(appModel.getLastOpenNoteTitle())) {
                return kmNote;
            }
        }
        return appModel.getCurrentNote();
    }

    private void updateBrushTool() {
        // editorView is null before attach and after dispatch, when there is no view to refresh.
        if (editorView != null) {
            editorView.updateBrushToolView(isCreative365Subscribe());
        }
    }

    private boolean isCreative365Subscribe() {
        // Access is granted if any one of three flags is set: a store subscription, a server-side
        // subscription, or the pro purchase without cloud.
        return appModel.getPlayCreative365Subscribe()
                || appModel.getKdanServerCreative365Subscribe()
                // 有購買 notelege pro without cloud 時，會開放使用creative365
                || appModel.getHasPurchaseNoteLedgeProWithoutCloud();
    }
}
