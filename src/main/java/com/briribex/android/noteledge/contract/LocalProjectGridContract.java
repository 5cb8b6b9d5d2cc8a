/*
 * Describes the local notes grid in three modes: normal browsing, an action or edit mode with
 * multi-selection, and a search mode. Presenter methods that act on a selection take grid
 * positions as List<Integer>, while the view methods with matching names take KMNote objects or
 * lists. Edit and search modes each have a start and finish call on the presenter, and startUp,
 * finish and callback methods on the view. For search mode, the view also locks the drawer, hides
 * the floating button, toggles swipe refresh and receives search results.
 */
package com.briribex.android.noteledge.contract;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;
import com.briribex.android.noteledge.model.KMNote;

import java.util.ArrayList;
import java.util.List;

public interface LocalProjectGridContract {

    interface Presenter extends BasePresenter {

        void loadClickNote();

        void editSelectNote(int position);

        void uploadSelectNote(List<Integer> notePositions);

        void initMenu();

        // Action Mode
        void copySelectedNote(List<Integer> notePositions);
        /**
         * Export and cover change take a positions list here, but the view methods with matching
         * names take a single KMNote.
         */
        void exportPdfSelectedNote(List<Integer> notePositions);
        void shareSelectNote(List<Integer> notePositions);

        void changeCoverSelectedNote(List<Integer> notePositions);
        void renameNote(KMNote note, CharSequence newName);
        void deleteSelectNote(ArrayList<KMNote> deleteNotes);

        /**
         * Overloaded for one note or a set of grid positions; the view side has matching
         * single-note and list variants.
         */
        void showDeleteConfirmDialog(KMNote note);
        void showDeleteConfirmDialog(List<Integer> notePositions);
        /**
         * Rename also has a positions variant here, but the view offers only the single-note
         * showRenameDialog.
         */
        void showRenameDialog(KMNote note);
        void showRenameDialog(List<Integer> notePositions);
        void checkSelectNote(int position);

        void selectAllNote();
        void selectInverse();
        void startupEditMode();
        /**
         * Only the finish call takes a title here, while on the view it is startUpEditMode that
         * takes the title string.
         */
        void finishEditMode(String editModeTitle);

        void startupSearchMode();
        void finishSearchMode();
    }

    interface LocalProjectGridView extends BaseView<Presenter> {

        void receiveBuildParameter();

        void initViewVisible(boolean isEmpty);

        void initSwipeRefreshView(boolean isEnable);

        void initNoteGrid(ArrayList<KMNote> noteList);

        void initMenu(ArrayList<KMNote> noteList);

        void updateNoteGrid();

        void invalidateCover(ArrayList<KMNote> noteList);

        void prepareMenuVisibility();

        void selectedLongClickItem();

        void uploadSelectedNote(ArrayList<KMNote> notes);

        void syncWithCloud();

        void enableClickNoteUpload(boolean isEnable);

        void dismissSwipeRefreshView();

        void launchEditorActivity();

        void switchCloudNoteFragment();

        // Action Mode
        void copySelectedNote(ArrayList<KMNote> selectedNotes);

        void exportPdfSelectedNote(KMNote selectedNote);

        void shareSelectedNote(ArrayList<KMNote> selectedNotes);

        void changeCoverSelectedNote(KMNote selectedNote);

        void renameSelectedNote(KMNote note, CharSequence newName);

        void deleteSelectedNote(ArrayList<KMNote> notes);

        void showDeleteConfirmDialog(KMNote note);

        void showDeleteConfirmDialog(ArrayList<KMNote> notes);

        void showRenameDialog(KMNote note);

        void updateCheckState();

        // Edit Mode

        void selectAllNote(ArrayList<KMNote> noteList);

        void selectInverse(ArrayList<KMNote> noteList);

        void clearSelection();

        void startUpEditMode(String title);

        void finishActionMode();

        void startUpEditModeCallBack();

        void finishEditModeCallBack();

        // Search Mode
        void startUpSearchMode();

        void setSwipeRefreshViewEnable(boolean isEnable);

        void startUpSearchModeCallBack();

        void finishSearchModeCallBack();

        void hideFloatActionButton(boolean isEnable);

        void lockDrawer(boolean isLock);

        void scrollToTop();

        /**
         * Search results arrive as a KMNote list, the same type that initNoteGrid takes.
         */
        void setSearchResult(ArrayList<KMNote> searchResult);


        void initActionMode();

        void updateEditModeSelectCount();

        void updateEditModeMenuButton();


    }
}
