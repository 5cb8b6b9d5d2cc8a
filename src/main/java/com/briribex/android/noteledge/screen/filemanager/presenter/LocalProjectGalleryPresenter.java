/*
 * Presents the local note gallery: it fills the view with all notes on attach, tracks one selected
 * note, and turns menu actions on that note into view calls. It also listens to the note store and
 * to cloud updates, registering in attach and unregistering in dispatch, and answers each change
 * by refreshing visibility, the gallery or the selected note's details. Cloud sync starts only
 * when a non-empty access token exists, which the code treats as being logged in.
 */
package com.briribex.android.noteledge.screen.filemanager.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.contract.LocalProjectGalleryContract;
import com.briribex.android.noteledge.model.CloudNoteCenter;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;

import java.util.ArrayList;

public class LocalProjectGalleryPresenter extends ViewModel implements LocalProjectGalleryContract.Presenter, KMNoteStore.NoteStoreChangedListener, CloudNoteCenter.CloudNoteUpdateListener {

    /**
     * Set in attach and cleared in dispatch; the listener callbacks use it without a null check,
     * so they rely on being unregistered before it becomes null.
     */
    private LocalProjectGalleryContract.LocalProjectGalleryView localProjectGalleryView;
    private MyAppModel appModel;
    /**
     * Chosen by loadSelectNote; the action methods and several callbacks pass it on, so without a
     * prior selection they forward null.
     */
    private KMNote selectedNote;

    public LocalProjectGalleryPresenter(MyAppModel appModel){
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent component) {
        if(component instanceof LocalProjectGalleryContract.LocalProjectGalleryView){
            localProjectGalleryView = (LocalProjectGalleryContract.LocalProjectGalleryView) component;

            appModel.registerNoteStoreChangedObserve(this);
            appModel.registerCloudNoteUpdateObserve(this);

            // Content is shown only when at least one note exists; zero notes gives false.
            localProjectGalleryView.initViewVisible(appModel.getNoteAmount() == 0 ? false : true);

            localProjectGalleryView.initPagePreview();
            localProjectGalleryView.initNoteGallery(appModel.getAllNote(), appModel.getCurrentNote());
            if(appModel.getAccessToken() != null && !appModel.getAccessToken().equals("")){
                localProjectGalleryView.syncWithCloud();
            }
        }
    }

    @Override
    public void prepareMenuVisibility() {
        // The menu is enabled only when the note list is non-empty.
        localProjectGalleryView.initMenu(appModel.getAllNote().size() == 0 ? false : true);
    }

    @Override
    public void loadSelectNote(int position) {
        // position indexes getAllNote and must be in range for the current list; for example, with
        // 3 notes only 0 to 2 are valid.
        selectedNote = appModel.getAllNote().get(position);

        boolean isLogin;
        if(appModel.getAccessToken() == null || appModel.getAccessToken().equals(""))
            isLogin = false;
        else
            isLogin = true;

        localProjectGalleryView.loadSelectNoteName(selectedNote);
        localProjectGalleryView.enableSelectNoteUpload(isLogin);

        // Cloud status is loaded only for a logged-in user; otherwise upload is disabled and the
        // status display is left unchanged.
        if(isLogin) localProjectGalleryView.loadSelectNoteCloudStatus(selectedNote);

        // Sort methods 0 and 2 both show the modified time and 1 shows the created time; any other
        // value shows neither.
        switch(appModel.getLocalNoteSortMethod()){
            case 0:
                localProjectGalleryView.loadSelectNoteSortStatusWithModified(selectedNote);
                break;
            case 1:
                localProjectGalleryView.loadSelectNoteSortStatusWithCreated(selectedNote);
                break;
            case 2:
                localProjectGalleryView.loadSelectNoteSortStatusWithModified(selectedNote);
                break;
        }

        localProjectGalleryView.loadSelectNoteTransmissionState(selectedNote);

        localProjectGalleryView.loadSelectedNotePreviewPage(selectedNote);
    }

    @Override
    public void editSelectNote(KMNote note) {
        // transmission state 1: the note is being uploaded
        if(note.getTransmissionState() != KMNote.TRANSMISSION_STATE_UPLOAD){
            appModel.setCurrentNote(note);
            localProjectGalleryView.launchEditorActivity();
        }

    }

    @Override
    public void editClickPage(KMNote note, int page) {
        // Works like editSelectNote but also sets the page to open; a note that is being uploaded
        // is not opened.
        if(note.getTransmissionState() != KMNote.TRANSMISSION_STATE_UPLOAD) {
            appModel.setCurrentNote(note);
            appModel.setCurrentNotePage(page);
            localProjectGalleryView.launchEditorActivity();
        }
    }

    @Override
    public void deleteNote() {
        localProjectGalleryView.showDeleteConfirmDialog(selectedNote);
    }

    @Override
    public void shareNote() {
        localProjectGalleryView.shareSelectedNote(selectedNote);
    }

    @Override
    public void copyNote() {
        localProjectGalleryView.copySelectedNote(selectedNote);
    }

    @Override
    public void changeNoteCover() {
        localProjectGalleryView.changeSelectedNoteCover(selectedNote);
    }

    @Override
    public void renameNote() {
        localProjectGalleryView.showRenameDialog(selectedNote);
    }

    @Override
    public void exportPdfNote() {
        localProjectGalleryView.showExportPdfDialog(selectedNote);
    }

    @Override
    public void uploadNote() {
        localProjectGalleryView.uploadNote(selectedNote);
    }

    @Override
    public void cancelUploadNote() {
        localProjectGalleryView.cancelUploadNote(selectedNote);
    }


    @Override
    public void dispatch() {
        // Unregistering first keeps store and cloud callbacks from reaching the view once it is
        // cleared below.
        appModel.unregisterNoteStoreChangedObserve(this);
        appModel.unregisterCloudNoteUpdateObserve(this);

        localProjectGalleryView = null;
        selectedNote = null;
    }

    @Override
    public void onNoteCreate() {
        ArrayList<KMNote> targetNote = new ArrayList<>();
        localProjectGalleryView.initViewVisible(appModel.getNoteAmount() == 0 ? false : true);
        localProjectGalleryView.prepareMenuVisibility();
        localProjectGalleryView.updateGallery();
        // Selects the last position, noteAmount - 1, so with 4 notes that is index 3; the
        // refreshed cover is the current note's, wrapped in a one-element list.
        localProjectGalleryView.setSelectNote(appModel.getNoteAmount() - 1);
        targetNote.add(appModel.getCurrentNote());
        localProjectGalleryView.invalidateCover(targetNote);
    }

    @Override
    public void onNoteSortChanged() {
        switch (appModel.getLocalNoteSortMethod()) {
            case 0:
                localProjectGalleryView.loadSelectNoteSortStatusWithModified(selectedNote);
                break;
            case 1:
                localProjectGalleryView.loadSelectNoteSortStatusWithCreated(selectedNote);
                break;
            case 2:
                localProjectGalleryView.loadSelectNoteSortStatusWithModified(selectedNote);
                break;
        }

        localProjectGalleryView.updateGallery();
    }

    @Override
    public void onNoteDelete() {
        localProjectGalleryView.initViewVisible(appModel.getNoteAmount() == 0 ? false : true);
        localProjectGalleryView.prepareMenuVisibility();
        localProjectGalleryView.updateGallery();
    }

    @Override
    public void onNoteCopy(ArrayList<KMNote> newNotes) {
        localProjectGalleryView.updateGallery();
        // Selects the last position as onNoteCreate does, and refreshes only the covers of the
        // copied notes.
        localProjectGalleryView.setSelectNote(appModel.getNoteAmount() - 1);
        localProjectGalleryView.invalidateCover(newNotes);
    }

    @Override
    public void onNoteRename(KMNote note) {
        // Reloads the selected note's name, not the name of the note argument.
        localProjectGalleryView.loadSelectNoteName(selectedNote);
        if(appModel.getAccessToken() != null && !appModel.getAccessToken().equals("")){
            localProjectGalleryView.syncWithCloud();
        }
        localProjectGalleryView.updateGallery();
    }

    @Override
    public void onNoteCoverChange() {
        // When logged in, the sync replaces the direct gallery update; when logged out, the
        // gallery is refreshed at once.
        if(appModel.getAccessToken() != null && !appModel.getAccessToken().equals("")){
            localProjectGalleryView.syncWithCloud();
        } else {
            localProjectGalleryView.updateGallery();
        }
    }

    @Override
    public void onNoteUploadBegin() {
        localProjectGalleryView.updateGallery();
        localProjectGalleryView.loadSelectNoteTransmissionState(selectedNote);
    }

    @Override
    public void onNoteUploadRefresh(int percentage) {
        // percentage is not used; the view rereads the selected note's own state.
        localProjectGalleryView.loadSelectNoteTransmissionState(selectedNote);
    }

    @Override
    public void onNoteUploadFinish() {
        localProjectGalleryView.updateGallery();
        localProjectGalleryView.loadSelectNoteTransmissionState(selectedNote);
        // Syncs without the token check that the other callbacks make.
        localProjectGalleryView.syncWithCloud();
    }

    @Override
    public void onNoteUploadCancel(KMNote note) {
        // Resets the note argument to state 0 with no progress, then hands
        // it to transNote.
        note.setTransmissionState(KMNote.TRANSMISSION_STATE_NORMAL);
        note.setTransmissionProgress(0);
        appModel.transNote(note);
        // After the reset, the gallery and the selected note's transmission display are refreshed.
        localProjectGalleryView.updateGallery();
        localProjectGalleryView.loadSelectNoteTransmissionState(selectedNote);
    }

    @Override
    public void onCloudNoteSync() {
        // Only the selected note's cloud status is redrawn.
        localProjectGalleryView.loadSelectNoteCloudStatus(selectedNote);
    }
}
