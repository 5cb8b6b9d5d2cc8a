package com.briribex.android.noteledge.contract;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;
import com.briribex.android.noteledge.model.KMNote;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for the cloud project grid, including the edit, search and selection modes.
 */
public interface CloudProjectContract {

    interface Presenter extends BasePresenter {
        // Called when user click the email verify tip reminder
        void showEmailVerify();
        // Called when user click the refresh button
        void onRefreshClick();
        // Called when user clicked the delete button in note edit menu or delete menu
        void deleteNote(ArrayList<KMNote> notes);
        // Called when user want to delete the note
        void showDeleteDialog(KMNote kmNote);
        // Called when user want to delete more than one note
        void showDeleteDialog(List<Integer> selectedItemID);
        // Called when user long click grid item to get detail info
        void editSelectNote(int position);
        // Called after long click grid item to show edit menu for single choice
        void checkSelectNote(int position);
        // Called when user selected notes and clicked the Select all menu
        void selectAllNote();
        // Called when user selected some notes and clicked the select inverse menu
        void selectInverse();
        // Called when user clicked the search menu
        void startUpSearchNote();
        // Called when user enter search mode and requested searching note
        void searchNote(String keyword);
        // Called when user selected some notes and download menu clicked
        void downloadNote(List<Integer> selectedItemId);
        // Called when user selected some notes and share menu clicked
        void shareNote(List<Integer> editModeNoteList);
        // Called when user selected some notes and close edit mode
        void finishEditMode();
        // Called when user completed searching note and closed search mode
        void finishSearchMode();
        // Called when user left check one note for select more than one note
        void startUpEditMode();
    }

    interface CloudProjectView extends BaseView<Presenter> {
        void setupToolbar();
        /**
         * isCompleted decides which views are shown, for example whether loading has finished.
         */
        void initViewVisible(boolean isCompleted);
        void prepareMenuVisibility(boolean isNonePrepare);
        void openCreative365FreeTrialPage();
        void initEmailVerifyTip(boolean isVerify);
        void initSwipeRefreshView();
        void initLoadingView();
        void initNoteGrid(ArrayList<KMNote> kmNoteList);
        void openEditMenu(KMNote kmNote);
        void showDeleteDialog(KMNote kmNote);
        void showDeleteDialog(ArrayList<KMNote> items);
        void showLoadingProgress();
        void dismissCloudLoading();
        void dismissSwipeRefreshView();
        void setSearchResult(ArrayList<KMNote> searchResult);
        void updateNoteGrid(ArrayList<KMNote> kmNoteList);
        void selectAllNote(ArrayList<KMNote> itemList);
        void selectInverse();
        void clearSelection();
        /**
         * The flag enables or disables pull-to-refresh.
         */
        void setSwipeRefreshViewEnable(boolean isCompleted);
        void startUpEditModeCallBack();
        void startUpSearchModeCallBack();
        void selectedLongClickItem();
        void callBackShareNote(KMNote kmNote);
        void callbackDownloadNote(ArrayList<KMNote> itemList);
        void callBackDeleteNote(ArrayList<KMNote> itemList);
        /**
         * The drawer lock follows search mode, as the isSearch flag shows.
         */
        void lockDrawer(boolean isSearch);
        void switchLocalProject();
        void syncWithCloud();
        void switchListViewMode(ArrayList<KMNote> kmNoteList);
        void updateEditModeMenuButton();
        void updateEditModeSelectCount();
        void updateCheckState();
        void launchEditorActivity();
    }
}
