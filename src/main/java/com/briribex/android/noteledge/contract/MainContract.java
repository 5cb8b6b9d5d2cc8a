/*
 * Splits the main screen into a view and a presenter. The view owns the drawer, the content area
 * (home cards, local notes in grid or gallery mode, cloud notes or the cloud intro), the toolbar
 * with its sort menu and edit and search modes, prompts and dialogs, and navigation to other
 * screens. The presenter takes the user's requests: opening pages, sorting, note actions such as
 * create, copy, rename, share, delete, upload and download, transfer progress, search, upgrades
 * and support.
 */
package com.briribex.android.noteledge.contract;

import android.net.Uri;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.cloud.retrofit.datacenter.v3.share.data.CreateShareLinkData;

import java.util.ArrayList;

import io.reactivex.Observable;

public interface MainContract {
    interface MainView extends BaseView<Presenter> {
        // Drawer
        void setupDrawer();

        /**
         * The header shows the account when signed in, else a sign-in prompt.
         */
        void updateDrawerHeader(boolean isLogin, String avatarUrl, String name, String email);

        /**
         * isSubscribed hides the upgrade entry in the footer.
         */
        void updateDrawerFooter(boolean isSubscribed);

        void switchDrawerItem(int position);

        void closeDrawer();

        // Content
        void switchHomeCardView();

        void switchLocalNoteGridViewMode();

        void switchLocalNoteGalleryViewMode();

        void switchCloudNoteView();

        void switchCloudIntroView();

        // Toolbar
        void switchToolbarGridViewMode();

        void switchToolbarGalleryViewMode();

        void enableToolbarRefresh(boolean enable);

        void setToolbarFreeTrialVisible(boolean visible);

        /**
         * Each sort choice has a select method here and a matching presenter sortWith call that
         * takes the current fragment's name.
         */
        void selectToolbarMenuSortByTitle();

        void selectToolbarMenuSortByCreatedDate();

        void selectToolbarMenuSortByModifiedDate();

        void selectToolbarMenuSortAscending();

        void selectToolbarMenuSortDescending();

        /**
         * recyclerViewType names the layout manager: "LinearLayoutManager" or "GridLayoutManager".
         */
        void startUpEditMode(String recyclerViewType);

        void startUpSearchMode();

        // Prompts and dialogs
        void showRateUsDialog();

        void showOnBoardPage();

        void showCreateNotePrompt();

        void showViewModePrompt();

        void showNoteAmountLimit();

        void showRenameFailedMsg();

        void showMoreSpaceDialog();

        void showSyncProgressDialog();

        void dismissSyncProgressDialog();

        void showZendeskSignInNotifyDialog();

        void showZendeskSupportActivity();

        // Other screens
        void freeTrial();

        void freeTrialShowDash();

        void launchEditorActivity();

        void intentToAccountInfoPage();

        void intentToProfileInfoPage();

        void intentToSignInPage();

        void intentToNLPlayStore();

        void intentToExportFile(KMNote note, Uri uri);

        void intentToExportFiles(ArrayList<Uri> uris);
    }

    interface Presenter extends BasePresenter {
        void checkShowOnBoard();

        void checkShowCreateNotePrompt();

        void checkShowViewModePrompt();

        void openHomeCardPage();

        void openLocalProjectPage();

        void openCloudProjectPage();

        void upgrade(boolean showDash);

        void setupToolbar();

        void setupToolbarSortMenu(String currentFragmentName);

        void sortWithTitle(String currentFragmentName);

        void sortWithCreatedDate(String currentFragmentName);

        void sortWithModifiedDate(String currentFragmentName);

        void sortWithAscendingOrder(String currentFragmentName);

        void sortWithDescendingOrder(String currentFragmentName);

        void switchLocalNoteViewMode();

        void switchAccountInfoPage();

        void switchProfileInfoPage();

        /**
         * Edit and search modes each have a start and a finish call here, while the view's
         * startUpEditMode and startUpSearchMode cover only the start.
         */
        void startupEditMode();

        void finishEditMode();

        void startupSearchMode();

        void finishSearchMode();

        void searchNote(String searchKey);

        void createNote();

        void createAndEditNote();

        /**
         * Each note action has a single-note form and a form taking the current selection as a
         * list.
         */
        void deleteNote(KMNote note);

        void deleteNote(ArrayList<KMNote> selectedNote);

        void copyNote(KMNote note);

        void copyNote(ArrayList<KMNote> selectedNote);

        void shareNote(KMNote note);

        void shareNote(ArrayList<KMNote> selectedNote);

        void renameNote(KMNote note, String newName);

        void uploadNote(KMNote uploadNote);

        void uploadNote(ArrayList<KMNote> uploadNote);

        void cancelUploadNote(KMNote note);

        void deleteCloud(KMNote note);

        void deleteCloud(ArrayList<KMNote> notes);

        void downloadNote(KMNote downloadNote);

        void downloadNote(ArrayList<KMNote> downloadNote);

        void cancelDownloadNote(KMNote downloadNote);

        /**
         * currentFragmentTag is the tag of the fragment in the main container.
         */
        void refreshNoteProgress(String currentFragmentTag, String ObjectID, int progress);

        void uploadNoteFinish(String ProjectID);

        void downloadNoteFinish(String ProjectID);

        /**
         * The only presenter call that returns a result: an Observable of the created share-link
         * data, which the caller subscribes to for the link.
         */
        Observable<CreateShareLinkData> shareLink(KMNote note);

        void sendGetBucketFileList();

        void helpAndFeedback();

        void viewSubscriptions();

        void tryIntentPlayStoreNLPage();

        void dismissRateUSDialog();

        void getZendeskSupportActivityBuilder();

        void upgradeMoreNote();

        void cancelUpgradeMoreNote();

        void openAccountInfoPage();

        void cancelUpgradeMoreSpace();

        void upgradeMoreCloudSpace();
    }
}
