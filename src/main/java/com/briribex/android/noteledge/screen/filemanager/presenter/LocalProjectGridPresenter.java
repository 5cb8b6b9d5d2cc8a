/*
 * Connects a view that shows locally stored notes in a grid to the app model, and is the listener
 * for note store changes, search results and cloud sync updates. attach binds the view, registers
 * the three listeners and sets up the screen; dispatch undoes this in the reverse direction. After
 * attach, store callbacks and edit and search mode handlers turn into view refresh calls.
 * Selection handlers map grid positions to notes in appModel.getAllNote() and pass those notes to
 * the view. A user counts as logged in when the access token is neither null nor empty, and that
 * decides whether cloud sync and pull-to-refresh are offered. attach must run first, since nearly
 * every method uses the view without a null check.
 */
package com.briribex.android.noteledge.screen.filemanager.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.contract.LocalProjectGridContract;
import com.briribex.android.noteledge.model.CloudNoteCenter;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;

import java.util.ArrayList;
import java.util.List;

public class LocalProjectGridPresenter extends ViewModel implements
        LocalProjectGridContract.Presenter,
        KMNoteStore.NoteStoreChangedListener,
        KMNoteStore.NoteSearchListener,
        CloudNoteCenter.CloudNoteUpdateListener {
    private MyAppModel appModel;
    /**
     * Null until attach gets a matching view, and null again after dispatch; onCloudNoteSync is
     * the only method that checks for this.
     */
    private LocalProjectGridContract.LocalProjectGridView localProjectGridView;

    public LocalProjectGridPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent view) {
        // Any other BaseComponent is ignored, so no listeners are registered and the view
        // reference stays null.
        if (view instanceof LocalProjectGridContract.LocalProjectGridView) {
            localProjectGridView = (LocalProjectGridContract.LocalProjectGridView) view;
            appModel.registerNoteStoreChangedObserve(this);
            appModel.registerNoteSearchObserve(this);
            appModel.registerCloudNoteUpdateObserve(this);

            // Passes true only when at least one note exists, for example false for an empty store
            // of 0 notes.
            localProjectGridView.initViewVisible(appModel.getNoteAmount() != 0);
            // An empty token counts as logged out, the same as null, so only a non-empty token
            // turns on sync and pull-to-refresh.
            boolean login = appModel.getAccessToken() != null &&
                    !appModel.getAccessToken().equals("");
            localProjectGridView.receiveBuildParameter();
            localProjectGridView.initNoteGrid(appModel.getAllNote());
            localProjectGridView.initSwipeRefreshView(login);
            if (login) {
                localProjectGridView.syncWithCloud();
            }
            localProjectGridView.initActionMode();
        }
    }

    @Override
    public void initMenu() {
        localProjectGridView.initMenu(appModel.getAllNote());
    }

    @Override
    public void dispatch() {
        // Listeners are removed before the view is cleared, because a store or upload callback
        // arriving afterwards would use the null view.
        appModel.unregisterNoteStoreChangedObserve(this);
        appModel.unregisterNoteSearchObserve(this);
        appModel.unregisterCloudNoteUpdateObserve(this);
        localProjectGridView.finishActionMode();
        localProjectGridView = null;
    }

    /*
     *  KMNoteStore.NoteStoreChangedListener Implement
     *  ex:KMNoteStore Notify LocalProjectGridFragment to Update Item
     */
    @Override
    public void onNoteCreate() {
        // The list holds only the current note, which is taken to be the one just created, so only
        // that note's cover is reloaded.
        ArrayList<KMNote> updateNote = new ArrayList<>();

        localProjectGridView.prepareMenuVisibility();
        localProjectGridView.initViewVisible(appModel.getNoteAmount() != 0);
        localProjectGridView.updateNoteGrid();
        updateNote.add(appModel.getCurrentNote());
        localProjectGridView.invalidateCover(updateNote);  // 抓新筆記的封面
    }

    @Override
    public void onNoteSortChanged() {
        localProjectGridView.updateNoteGrid();
    }

    @Override
    public void onNoteDelete() {
        localProjectGridView.scrollToTop();
        localProjectGridView.prepareMenuVisibility();
        //已經沒有筆記時隱藏排序選項
        localProjectGridView.initViewVisible(appModel.getNoteAmount() != 0);

        localProjectGridView.updateNoteGrid();
        //已經沒有筆記時不允許使用者執行下拉刷新
        localProjectGridView.setSwipeRefreshViewEnable(appModel.getNoteAmount() != 0);
    }

    @Override
    public void onNoteCopy(ArrayList<KMNote> noteList) {
        localProjectGridView.updateNoteGrid();
        localProjectGridView.invalidateCover(noteList);
    }

    @Override
    public void onNoteRename(KMNote renameNote) {
        localProjectGridView.updateNoteGrid();

        // The grid is redrawn first; a cloud sync follows only when a non-empty access token
        // exists.
        boolean hasAccessToken = appModel.getAccessToken() != null
                && !appModel.getAccessToken().equals("");
        if (hasAccessToken) {
            localProjectGridView.syncWithCloud();
        }
    }

    @Override
    public void onNoteCoverChange() {
        boolean hasAccessToken = appModel.getAccessToken() != null
                && !appModel.getAccessToken().equals("");
        // When logged in, only a sync is requested and the grid is not redrawn here; when logged
        // out, the grid is redrawn directly.
        if (hasAccessToken) {
            localProjectGridView.syncWithCloud();
        } else {
            localProjectGridView.updateNoteGrid();
        }
    }

    @Override
    public void onNoteSearch(ArrayList<KMNote> resultNote) {
        localProjectGridView.setSearchResult(resultNote);
    }

    @Override
    public void onNoteUploadBegin() {
        localProjectGridView.updateNoteGrid();
    }

    @Override
    public void onNoteUploadRefresh(int progress) {
        // Each progress tick redraws the whole grid.
        localProjectGridView.updateNoteGrid();
    }

    @Override
    public void onNoteUploadFinish() {
        localProjectGridView.updateNoteGrid();
        // Once the upload ends, the grid is redrawn and a sync is started without checking the
        // token, since an upload implies a session.
        localProjectGridView.syncWithCloud();
    }

    @Override
    public void onNoteUploadCancel(KMNote currentNote) {
        // The note is reset to the normal state with progress 0 before appModel.transNote receives
        // it, so the redraw that follows shows it as idle.
        currentNote.setTransmissionState(KMNote.TRANSMISSION_STATE_NORMAL);
        currentNote.setTransmissionProgress(0);
        appModel.transNote(currentNote);
        localProjectGridView.updateNoteGrid();
    }

    /*
     *  EditMode Handler
     */
    @Override
    public void startupEditMode() {
        // The long-clicked item is marked before the count and menu are computed, so the first
        // count already includes it. The drawer, floating button and pull-to-refresh are then
        // disabled while selecting.
        localProjectGridView.startUpEditModeCallBack();
        localProjectGridView.selectedLongClickItem();
        localProjectGridView.updateEditModeSelectCount();
        localProjectGridView.updateEditModeMenuButton();
        localProjectGridView.updateNoteGrid();
        localProjectGridView.lockDrawer(true);
        localProjectGridView.hideFloatActionButton(true);
        localProjectGridView.setSwipeRefreshViewEnable(false);
    }

    @Override
    public void finishEditMode(String layoutManagerStr) {
        // A null string throws here. For any value other than "GridLayoutManager", only the drawer
        // unlock and the finish callback run.
        if (layoutManagerStr.equals("GridLayoutManager")) {
            localProjectGridView.prepareMenuVisibility();
            localProjectGridView.initViewVisible(appModel.getNoteAmount() != 0);
            localProjectGridView.updateNoteGrid();
            localProjectGridView.hideFloatActionButton(false);
            // Pull-to-refresh comes back only for a logged-in user, matching what attach set up.
            localProjectGridView.setSwipeRefreshViewEnable(
                    appModel.getAccessToken() != null &&
                            !appModel.getAccessToken().equals(""));
        }
        localProjectGridView.lockDrawer(false);
        localProjectGridView.finishEditModeCallBack();
    }

    @Override
    public void selectAllNote() {
        localProjectGridView.selectAllNote(appModel.getAllNote());
        localProjectGridView.updateNoteGrid();
        localProjectGridView.updateEditModeSelectCount();
        localProjectGridView.updateEditModeMenuButton();
    }

    @Override
    public void selectInverse() {
        localProjectGridView.selectInverse(appModel.getAllNote());
        localProjectGridView.updateNoteGrid();
        localProjectGridView.updateEditModeSelectCount();
        localProjectGridView.updateEditModeMenuButton();
    }

    @Override
    public void editSelectNote(int position) {
        // position indexes appModel.getAllNote(). A note that is uploading cannot be opened, so
        // the click is ignored.
        KMNote note = appModel.getAllNote().get(position);
        if (note.getTransmissionState() != KMNote.TRANSMISSION_STATE_UPLOAD) {
            appModel.setCurrentNote(note);
            localProjectGridView.launchEditorActivity();
        }
    }

    @Override
    public void checkSelectNote(int position) {
        KMNote note = appModel.getAllNote().get(position);
        // A note that is uploading cannot be checked, so the view's check state, count and menu
        // stay unchanged.
        if (note.getTransmissionState() != KMNote.TRANSMISSION_STATE_UPLOAD) {
            localProjectGridView.updateCheckState();
            localProjectGridView.updateEditModeSelectCount();
            localProjectGridView.updateEditModeMenuButton();
        }
    }

    @Override
    public void uploadSelectNote(List<Integer> selectNoteIndexList) {
        ArrayList<KMNote> uploadNotes = new ArrayList<>();
        // Each index is a position in appModel.getAllNote(); for example [0, 2] gives the first
        // and third notes. An index out of range throws IndexOutOfBoundsException.
        for (int i : selectNoteIndexList) {
            uploadNotes.add(appModel.getAllNote().get(i));
        }
        localProjectGridView.uploadSelectedNote(uploadNotes);
        // Notes are resolved before the selection is cleared, so clearing cannot change which
        // notes are uploaded. The count and menu are then refreshed to show zero selected.
        localProjectGridView.clearSelection();
        localProjectGridView.updateNoteGrid();
        localProjectGridView.updateEditModeSelectCount();
        localProjectGridView.updateEditModeMenuButton();
    }

    @Override
    public void showDeleteConfirmDialog(List<Integer> selectNoteIndexList) {
        ArrayList<KMNote> deleteNotes = new ArrayList<>();
        for (int i : selectNoteIndexList) {
            deleteNotes.add(appModel.getAllNote().get(i));
        }
        // Only asks for confirmation; the notes are removed later when deleteSelectNote is called
        // with this list.
        localProjectGridView.showDeleteConfirmDialog(deleteNotes);
    }

    @Override
    public void showDeleteConfirmDialog(KMNote note) {
        localProjectGridView.showDeleteConfirmDialog(note);
    }

    @Override
    public void deleteSelectNote(ArrayList<KMNote> delNote) {
        localProjectGridView.deleteSelectedNote(delNote);
        localProjectGridView.clearSelection();
        localProjectGridView.updateNoteGrid();
        localProjectGridView.updateEditModeSelectCount();
        localProjectGridView.updateEditModeMenuButton();
    }

    @Override
    public void copySelectedNote(List<Integer> selectNoteIndexList) {
        ArrayList<KMNote> copyNotes = new ArrayList<>();
        for (int i : selectNoteIndexList) {
            copyNotes.add(appModel.getAllNote().get(i));
        }
        localProjectGridView.copySelectedNote(copyNotes);
        localProjectGridView.clearSelection();
        localProjectGridView.updateNoteGrid();
        localProjectGridView.updateEditModeSelectCount();
        localProjectGridView.updateEditModeMenuButton();
    }

    @Override
    public void shareSelectNote(List<Integer> selectNoteIndexList) {
        ArrayList<KMNote> shareNotes = new ArrayList<>();
        for (int i : selectNoteIndexList) {
            shareNotes.add(appModel.getAllNote().get(i));
        }
        localProjectGridView.shareSelectedNote(shareNotes);
        localProjectGridView.clearSelection();
        localProjectGridView.updateNoteGrid();
        localProjectGridView.updateEditModeSelectCount();
        localProjectGridView.updateEditModeMenuButton();
    }

    @Override
    public void showRenameDialog(List<Integer> selectNoteIndexList) {
        // Only the first selected index is used, and an empty list throws.
        KMNote renameNote = appModel.getAllNote().get(selectNoteIndexList.get(0));
        localProjectGridView.showRenameDialog(renameNote);
    }

    @Override
    public void showRenameDialog(KMNote note) {
        localProjectGridView.showRenameDialog(note);
    }

    @Override
    public void renameNote(KMNote renameNote, CharSequence newName) {
        localProjectGridView.renameSelectedNote(renameNote, newName);
        localProjectGridView.clearSelection();
        localProjectGridView.updateNoteGrid();
        localProjectGridView.updateEditModeSelectCount();
        localProjectGridView.updateEditModeMenuButton();
    }

    @Override
    public void changeCoverSelectedNote(List<Integer> selectNoteIndexList) {
        // Like rename, this acts on the first selected note only.
        KMNote changeCoverNote = appModel.getAllNote().get(selectNoteIndexList.get(0));
        localProjectGridView.changeCoverSelectedNote(changeCoverNote);
        localProjectGridView.clearSelection();
        localProjectGridView.updateNoteGrid();
        localProjectGridView.updateEditModeSelectCount();
        localProjectGridView.updateEditModeMenuButton();
    }

    @Override
    public void exportPdfSelectedNote(List<Integer> selectNoteIndexList) {
        KMNote exportPdfNote = appModel.getAllNote().get(selectNoteIndexList.get(0));
        localProjectGridView.exportPdfSelectedNote(exportPdfNote);
        localProjectGridView.clearSelection();
        localProjectGridView.updateNoteGrid();
        localProjectGridView.updateEditModeSelectCount();
        localProjectGridView.updateEditModeMenuButton();
    }

    /*
     *  SearchMode Handler
     */
    @Override
    public void startupSearchMode() {
        localProjectGridView.startUpSearchModeCallBack();
        localProjectGridView.lockDrawer(true);
        localProjectGridView.hideFloatActionButton(true);
        // Search mode disables the drawer, floating button and pull-to-refresh, the same as edit
        // mode; finishSearchMode restores them.
        localProjectGridView.setSwipeRefreshViewEnable(false);
    }

    @Override
    public void finishSearchMode() {
        localProjectGridView.lockDrawer(false);
        localProjectGridView.finishSearchModeCallBack();
        // The drawer is unlocked without a condition, but pull-to-refresh returns only when logged
        // in.
        localProjectGridView.setSwipeRefreshViewEnable(appModel.getAccessToken() != null &&
                !appModel.getAccessToken().equals(""));
    }

    @Override
    public void loadClickNote() {
        // Uploading a note by clicking it is offered only for a non-empty access token.
        localProjectGridView.enableClickNoteUpload(appModel.getAccessToken() != null &&
                !appModel.getAccessToken().equals(""));
    }

    /*
    *  CloudNoteCenter.CloudNoteUpdateListener implement
    */
    @Override
    public void onCloudNoteSync() {
        // The null check lets a sync result arrive before attach or after dispatch without error.
        if (localProjectGridView != null) {
            localProjectGridView.updateNoteGrid();
            localProjectGridView.dismissSwipeRefreshView();
        }
    }
}
