/*
 * Splits the local note gallery between a presenter and a view. The presenter tracks the selected
 * note by index and handles menu actions. The view renders the gallery, the selected note's name,
 * cloud and transmission state, created or modified sort status, and preview page. Most presenter
 * actions take no arguments, while the view-side counterparts, such as showRenameDialog,
 * cancelUploadNote and changeSelectedNoteCover, take a KMNote.
 */
package com.briribex.android.noteledge.contract;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;
import com.briribex.android.noteledge.model.KMNote;

import java.util.ArrayList;

public interface LocalProjectGalleryContract {

    interface Presenter extends BasePresenter {
        void loadSelectNote(int currentIndex);

        void prepareMenuVisibility();

        void editSelectNote(KMNote note);

        void uploadNote();

        void shareNote();

        void copyNote();

        void renameNote();

        void cancelUploadNote();

        void deleteNote();

        void exportPdfNote();

        void changeNoteCover();

        /**
         * Unlike the other edit actions, this one takes both a note and a page index within it.
         */
        void editClickPage(KMNote note, int clickIndex);
    }

    interface LocalProjectGalleryView extends BaseView<Presenter> {
        void initViewVisible(boolean isEmpty);

        /**
         * Receives the full note list together with a separate note to show first.
         */
        void initNoteGallery(ArrayList<KMNote> noteList, KMNote firstNote);

        void initMenu(boolean enableNetwork);

        void loadSelectNoteName(KMNote note);

        void loadSelectNoteCloudStatus(KMNote note);

        void loadSelectNoteTransmissionState(KMNote note);

        void loadSelectNoteSortStatusWithCreated(KMNote note);

        void loadSelectNoteSortStatusWithModified(KMNote note);

        void loadSelectedNotePreviewPage(KMNote note);

        void updateGallery();

        void invalidateCover(ArrayList<KMNote> noteList);

        void uploadNote(KMNote note);

        void syncWithCloud();

        void hideNoteCloudStatus();

        /**
         * Takes an int index, like the presenter's loadSelectNote.
         */
        void setSelectNote(int currentIndex);

        void switchCloudNoteFragment();

        void cancelUploadNote(KMNote note);

        void copySelectedNote(KMNote note);

        void shareSelectedNote(KMNote note);

        void prepareMenuVisibility();

        void launchEditorActivity();

       void initPagePreview();

        void enableSelectNoteUpload(boolean isOn);

        void showRenameDialog(KMNote note);

        void showExportPdfDialog(KMNote note);

        void showDeleteConfirmDialog(KMNote note);

        void changeSelectedNoteCover(KMNote note);
    }
}
