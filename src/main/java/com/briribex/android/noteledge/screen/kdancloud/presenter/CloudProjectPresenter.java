/*
 * Drives the cloud note screen by relaying note list, selection, edit mode, search and transfer
 * events between a view and the shared app model. attach binds the view, registers the presenter
 * for cloud note update, change and search notifications on the model, builds the screen and
 * starts a sync; dispatch unregisters those listeners and drops the view. Between the two, each
 * action reads the model's cloud note list, turns grid indices into notes and asks the view to
 * redraw. Most methods use the view without a null check, so they assume attach has run and
 * dispatch has not.
 */
package com.briribex.android.noteledge.screen.kdancloud.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.analytics.FlurryLogger;
import com.briribex.android.noteledge.contract.CloudProjectContract;
import com.briribex.android.noteledge.model.CloudNoteCenter;
import com.briribex.android.noteledge.model.KMNote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudProjectPresenter extends ViewModel implements CloudProjectContract.Presenter, CloudNoteCenter.CloudNoteUpdateListener,
                                                                CloudNoteCenter.CloudNoteChangedListener, CloudNoteCenter.CloudNoteSearchListener {

    /**
     * Null until attach receives a matching component, and null again after dispatch; only
     * onCloudNoteSync checks it before use.
     */
    private CloudProjectContract.CloudProjectView cloudProjectView;
    private MyAppModel appModel;

    public CloudProjectPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent component) {
        // Components of any other type are ignored, which leaves the presenter unregistered and
        // the view null.
        if (component instanceof CloudProjectContract.CloudProjectView) {
            cloudProjectView = (CloudProjectContract.CloudProjectView) component;
            appModel.registerCloudNoteUpdateObserve(this);
            appModel.registerCloudNoteChangedObserve(this);
            appModel.registerCloudNoteSearchObserve(this);
            cloudProjectView.setupToolbar();
            cloudProjectView.initLoadingView();
            cloudProjectView.initEmailVerifyTip(appModel.isEmailConfirm());
            cloudProjectView.initSwipeRefreshView();
            // The loading progress is shown before the sync request so the spinner is up while the
            // view syncs; onCloudNoteSync dismisses it afterwards.
            cloudProjectView.showLoadingProgress();
            cloudProjectView.syncWithCloud();
        }
    }

    @Override
    public void onCloudNoteSync() {
        if (cloudProjectView != null) {
            cloudProjectView.dismissCloudLoading();
            // Both visibility calls use the same test on the note count, e.g. a count of 3 gives
            // true and a count of 0 gives false for the empty screen.
            cloudProjectView.initViewVisible(appModel.getCloudNoteAmount() != 0);
            cloudProjectView.prepareMenuVisibility(appModel.getCloudNoteAmount() != 0);
            cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
            cloudProjectView.dismissSwipeRefreshView();
        }
        // This runs even when no view is attached, so the free-trial page display is logged
        // whenever a sync leaves zero cloud notes.
        if (appModel.getCloudNoteAmount() == 0) {
            appModel.logEvent(FlurryLogger.Event.CloudNoteFreeTrialPageDisplayEvent);
        }
    }

    @Override
    public void dispatch() {
        appModel.unregisterCloudNoteUpdateObserve(this);
        appModel.unregisterCloudNoteChangedObserve(this);
        appModel.unregisterCloudNoteSearchObserve(this);
        cloudProjectView = null;
    }

    @Override
    public void showEmailVerify() {
        cloudProjectView.initEmailVerifyTip(appModel.isEmailConfirm());
    }

    @Override
    public void editSelectNote(int index) {
        // index is a position in the model's cloud note list, so it must match the order the grid
        // currently shows.
        KMNote clickNote = appModel.getAllCloudNote().get(index);
        // notes in transmission state 2 are ignored
        if (clickNote.getTransmissionState() == KMNote.TRANSMISSION_STATE_DOWNLOAD) {
            return;
        }

        // Local notes are keyed by project ID; if two local notes share an ID, the later one in
        // the list wins.
        HashMap<String, KMNote> localNoteHashMap = new HashMap<>();
        List<KMNote> localNoteList = appModel.getAllNote();
        for (KMNote item : localNoteList) {
            localNoteHashMap.put(item.getProjectID(), item);
        }

        // A cloud note with a local copy opens that local copy in the editor; otherwise the view
        // offers the edit menu for the cloud note itself.
        if (localNoteHashMap.keySet().contains(clickNote.getProjectID())) {
            appModel.setCurrentNote(localNoteHashMap.get(clickNote.getProjectID()));
            cloudProjectView.launchEditorActivity();
        } else {
            cloudProjectView.openEditMenu(clickNote);
        }
    }

    @Override
    public void checkSelectNote(int index) {
        KMNote clickNote = appModel.getAllCloudNote().get(index);
        // Notes that are downloading can't be checked; for any other note the view toggles the
        // check and refreshes the count and menu buttons.
        if (clickNote.getTransmissionState() != KMNote.TRANSMISSION_STATE_DOWNLOAD) {
            cloudProjectView.updateCheckState();
            cloudProjectView.updateEditModeSelectCount();
            cloudProjectView.updateEditModeMenuButton();
        }
    }

    @Override
    public void onRefreshClick() {
        cloudProjectView.showLoadingProgress();
        cloudProjectView.syncWithCloud();
    }

    @Override
    public void startUpEditMode() {
        cloudProjectView.startUpEditModeCallBack();
        cloudProjectView.selectedLongClickItem();
        cloudProjectView.updateEditModeSelectCount();
        cloudProjectView.updateEditModeMenuButton();
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
        cloudProjectView.lockDrawer(true);
        cloudProjectView.setSwipeRefreshViewEnable(false);
    }

    @Override
    public void finishEditMode() {
        cloudProjectView.prepareMenuVisibility(appModel.getCloudNoteAmount() != 0);
        cloudProjectView.initViewVisible(appModel.getCloudNoteAmount() != 0);
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
        cloudProjectView.lockDrawer(false);
        cloudProjectView.setSwipeRefreshViewEnable(true);

        if (appModel.getCloudNoteAmount() == 0) {
            appModel.logEvent(FlurryLogger.Event.CloudNoteFreeTrialPageDisplayEvent);
        }
    }

    @Override
    public void selectAllNote() {
        cloudProjectView.selectAllNote(appModel.getAllCloudNote());
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
        cloudProjectView.updateEditModeSelectCount();
        cloudProjectView.updateEditModeMenuButton();
    }

    @Override
    public void selectInverse() {
        cloudProjectView.selectInverse();
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
        cloudProjectView.updateEditModeSelectCount();
        cloudProjectView.updateEditModeMenuButton();
    }

    @Override
    public void showDeleteDialog(KMNote kmNote) {
        cloudProjectView.showDeleteDialog(kmNote);
    }

    @Override
    public void showDeleteDialog(List<Integer> selectNoteList) {
        // Each selected index maps to the cloud note at that position, e.g. indices [0, 2] yield
        // the first and third cloud notes.
        ArrayList<KMNote> deleteNotes = new ArrayList<>();
        for (Integer index : selectNoteList) {
            deleteNotes.add(appModel.getAllCloudNote().get(index));
        }
        cloudProjectView.showDeleteDialog(deleteNotes);
    }

    @Override
    public void deleteNote(ArrayList<KMNote> notes) {
        // After the notes are handed to the view, the selection is cleared and the grid, count and
        // menu are redrawn so edit mode shows no stale picks.
        cloudProjectView.callBackDeleteNote(notes);
        cloudProjectView.clearSelection();
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
        cloudProjectView.updateEditModeSelectCount();
        cloudProjectView.updateEditModeMenuButton();
    }

    @Override
    public void downloadNote(List<Integer> selectNoteList) {
        ArrayList<KMNote> downloadNote = new ArrayList<>();
        for (Integer index : selectNoteList) {
            downloadNote.add(appModel.getAllCloudNote().get(index));
        }
        // Same order as deleteNote: hand the notes to the view, then clear the selection and
        // redraw.
        cloudProjectView.callbackDownloadNote(downloadNote);
        cloudProjectView.clearSelection();
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
        cloudProjectView.updateEditModeSelectCount();
        cloudProjectView.updateEditModeMenuButton();
    }

    @Override
    public void shareNote(List<Integer> selectNoteList) {
        // Sharing handles one note, so more than one selected index returns without changing the
        // selection or the grid.
        if (selectNoteList.size() > 1) {
            return;
        }
        KMNote kmNote = appModel.getAllCloudNote().get(selectNoteList.get(0));
        cloudProjectView.callBackShareNote(kmNote);
        cloudProjectView.clearSelection();
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
        cloudProjectView.updateEditModeSelectCount();
        cloudProjectView.updateEditModeMenuButton();
    }

    @Override
    public void startUpSearchNote() {
        cloudProjectView.startUpSearchModeCallBack();
        // Search mode swaps the grid for a list view and, like edit mode, locks the drawer and
        // disables pull-to-refresh until finishSearchMode rebuilds the grid.
        cloudProjectView.switchListViewMode(appModel.getAllCloudNote());
        cloudProjectView.lockDrawer(true);
        cloudProjectView.setSwipeRefreshViewEnable(false);
    }

    @Override
    public void finishSearchMode() {
        cloudProjectView.initNoteGrid(appModel.getAllCloudNote());
        cloudProjectView.lockDrawer(false);
        cloudProjectView.setSwipeRefreshViewEnable(true);
    }

    @Override
    public void searchNote(String query) {
        // Results don't come back here; the model reports them through onNoteSearch.
        appModel.searchCloudNote(query);
    }

    @Override
    public void onNoteSortChanged() {
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
    }

    @Override
    public void onNoteDelete() {
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
    }

    @Override
    public void onNoteShare() {
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
    }

    @Override
    public void onNoteDownloadBegin() {
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
    }

    @Override
    public void onNoteDownloadRefresh(int position) {
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
    }

    @Override
    public void onNoteDownloadFinish() {
        // A finished download starts a fresh sync rather than just redrawing the grid.
        cloudProjectView.syncWithCloud();
    }

    @Override
    public void onNoteDownloadCancel(KMNote note) {
        // reset the transmission state and progress
        note.setTransmissionState(KMNote.TRANSMISSION_STATE_NORMAL);
        note.setTransmissionProgress(0);
        // Notes of the DEVICETYPE_ANDROIDPAD device type skip transNote; all others are passed to
        // it after their state is reset.
        if (note.getDeviceType() != KMNote.DEVICETYPE_ANDROIDPAD) {
            appModel.transNote(note);
        }
        cloudProjectView.updateNoteGrid(appModel.getAllCloudNote());
    }

    @Override
    public void onNoteSearch(ArrayList<KMNote> searchResult) {
        cloudProjectView.setSearchResult(searchResult);
    }

    /**
     * Logs the click before asking the view to open the free-trial page.
     */
    public void freeTrial() {
        appModel.logEvent(FlurryLogger.Event.CloudNoteFreeTrialClickEvent);
        cloudProjectView.openCreative365FreeTrialPage();
    }
}
