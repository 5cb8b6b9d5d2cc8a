/*
 * Presenter for the main drawer screen. It binds a MainContract.MainView on attach, reads and
 * writes persisted preferences and note collections through the shared MyAppModel, and turns user
 * actions into view calls. Most methods follow one pattern: check a login, entitlement or storage
 * condition on the model, then either run the model operation or ask the view to show a dialog.
 * The view reference is set only in attach and cleared in dispatch, so the methods that use
 * mainView without a null check rely on being called between the two. attach also registers this
 * object for inventory updates, and dispatch unregisters it.
 */
package com.briribex.android.noteledge.screen.uncategorized.presenter;

import android.net.Uri;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.contract.MainContract;
import com.briribex.android.noteledge.iap.MyBillingRepository;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;
import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder;
import com.briribex.cloud.retrofit.datacenter.v3.file.data.MutiFileInfoData;
import com.briribex.cloud.retrofit.datacenter.v3.share.body.CreateShareLinkBody;
import com.briribex.cloud.retrofit.datacenter.v3.share.data.CreateShareLinkData;
import com.briribex.cloud.screen.model.KdanCloudUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.koin.java.KoinJavaComponent;

/**
 * Implements the inventory update listener so that a change in purchases refreshes the drawer
 * footer while the screen is attached.
 */
public class MainPresenter extends ViewModel implements MainContract.Presenter, PlayStoreInfoSharePrefHandler.GoogleInventoryUpdateListener {
    /**
     * The cloud user, billing repository and data-center client are looked up from the Koin
     * container when the presenter is constructed, so those bindings must already be registered by
     * then.
     */
    public KdanCloudUser kdanCloudUser = KoinJavaComponent.get(KdanCloudUser.class);
    public MyBillingRepository myBillingRepository = KoinJavaComponent.get(MyBillingRepository.class);
    private DataCenterV3Holder dataCenterV3Holder = KoinJavaComponent.get(DataCenterV3Holder.class);
    /**
     * Drawer item index that attach switches to.
     */
    private final static int DEFAULT_DRAWER_ITEM_POSITION = 1;

    private MyAppModel appModel;
    private MainContract.MainView mainView;

    public MainPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent component) {
        // Only a MainView is accepted; any other component is ignored and mainView keeps its
        // previous value. The drawer is set up before its header is filled and before an item is
        // selected. The footer is not set here; it changes only when the inventory callback fires.
        if (component instanceof MainContract.MainView) {
            mainView = (MainContract.MainView) component;
            mainView.setupDrawer();

            updateDrawerHeader();

            // From here until dispatch unregisters it, onGoogleInventoryUpdate can be called back
            // at any time.
            appModel.registerGoogleInventoryUpdateObserve(this);

            mainView.switchDrawerItem(DEFAULT_DRAWER_ITEM_POSITION);
            mainView.showRateUsDialog();
        }
    }

    @Override
    public void dispatch() {
        // The view is cleared first, so the null checks in later callbacks, such as the sync
        // request's finally block, skip UI work. The current note's title is then stored as the
        // last-open title; a null current note is skipped.
        mainView = null;
        if (appModel.getCurrentNote() != null) {
            appModel.setLastOpenNoteTitle(appModel.getCurrentNote().getTitle());
        }
        appModel.unregisterGoogleInventoryUpdateObserve(this);
    }

    private void updateDrawerHeader() {
        if (mainView != null) {
            // Login state and the three profile fields are passed together, even for a logged-out
            // user.
            mainView.updateDrawerHeader(kdanCloudUser.isLogin(),
                    kdanCloudUser.getAvatarUrl(),
                    kdanCloudUser.getName(),
                    kdanCloudUser.getEmail());
        }
    }

    @Override
    public void onGoogleInventoryUpdate() {
        updateDrawerFooter();
    }

    private void updateDrawerFooter() {
        if (mainView != null) {
            // The footer shows whether any of the three entitlement flags checked by
            // isCreative365Subscribe is set.
            mainView.updateDrawerFooter(isCreative365Subscribe());
        }
    }

    @Override
    public void checkShowOnBoard() {
        // Shows onboarding once for each change of the stored version name. The first call, made
        // while the stored name differs from "1.7.50", saves that string and shows the page; later
        // calls do nothing. The stored name must be non-null.
        if (!appModel.getLastVersionName().equals("1.7.50")) {
            appModel.setLastVersionName("1.7.50");
            mainView.showOnBoardPage();
        }
    }

    @Override
    public void checkShowCreateNotePrompt() {
        // The open count is raised by openLocalProjectPage and capped at 3, so this prompt appears
        // only while the count is exactly 1, that is, after the first opening.
        if (appModel.getLocalProjectPageOpenTime() == 1) {
            mainView.showCreateNotePrompt();
        }
    }

    @Override
    public void checkShowViewModePrompt() {
        // A count of 2 means the second opening. The persisted flag makes sure the prompt appears
        // only once, even if this check runs again while the count is still 2.
        if (appModel.getLocalProjectPageOpenTime() == 2) {
            if (!appModel.getViewModePrompt()) {
                mainView.showViewModePrompt();
                appModel.setViewModePrompt(true);
            }
        }
    }

    @Override
    public void openHomeCardPage() {
        mainView.switchHomeCardView();
        mainView.closeDrawer();
    }

    @Override
    public void openLocalProjectPage() {
        // The open count is updated before the layout is switched. The stored mode decides the
        // layout: only the exact string "LocalProjectGalleryFragment" chooses gallery, and any
        // other value falls through to grid.
        recordLocalProjectPageOpenTime();

        if (appModel.getLastOpenProjectPageMode().equals("LocalProjectGalleryFragment")) {
            switchLocalNoteGalleryViewMode();
        } else {
            switchLocalNoteGridViewMode();
        }

        mainView.closeDrawer();
    }

    private void switchLocalNoteGalleryViewMode() {
        // Both switch helpers save the mode before updating the view. setupToolbar,
        // startupEditMode and the finish paths for edit and search all read this saved value.
        appModel.setLastOpenProjectPageMode("LocalProjectGalleryFragment");
        mainView.switchLocalNoteGalleryViewMode();
    }

    private void switchLocalNoteGridViewMode() {
        appModel.setLastOpenProjectPageMode("LocalProjectGridFragment");
        mainView.switchLocalNoteGridViewMode();
    }

    private void recordLocalProjectPageOpenTime() {
        int localProjectPageOpenTime = appModel.getLocalProjectPageOpenTime();
        // The count stops at 3. Starting from 0 it goes 1, 2, 3 and then stays at 3, so the ==1
        // and ==2 prompt checks cannot fire again.
        if (localProjectPageOpenTime < 3) {
            appModel.setLocalProjectPageOpenTime(++localProjectPageOpenTime);
        }
    }

    @Override
    public void openCloudProjectPage() {
        appModel.sendEventToGA(GATracker.Category.KdanCloud,
                GATracker.Action.BtnClick,
                GATracker.Label.DrawerKdanCloudClick);

        // Logged-in users go to their cloud notes and everyone else goes to the intro page. The
        // analytics event is sent in both cases.
        if (kdanCloudUser.isLogin()) {
            mainView.switchCloudNoteView();
        } else {
            mainView.switchCloudIntroView();
        }
        mainView.closeDrawer();
    }

    @Override
    public void upgrade(boolean showDash) {
        // Only the dash path, used by the drawer and by viewSubscriptions, logs the drawer-upgrade
        // event. The note-limit and cloud-space upgrades pass false.
        if (showDash) {
            appModel.sendEventToGA(GATracker.Category.KdanCloud,
                    GATracker.Action.BtnClick,
                    GATracker.Label.DrawerUpgradeClick);
            mainView.freeTrialShowDash();
        } else {
            mainView.freeTrial();
        }
    }

    @Override
    public void setupToolbar() {
        // 視圖切換按鈕
        if (appModel.getLastOpenProjectPageMode().equals("LocalProjectGalleryFragment")) {
            mainView.switchToolbarGalleryViewMode();
        } else {
            mainView.switchToolbarGridViewMode();
        }

        // Refresh is enabled only when the access token is non-null and non-empty. The free-trial
        // button shows only when the user has no entitlement and at least one note exists; with 0
        // notes it stays hidden, even for a non-subscriber.
        mainView.enableToolbarRefresh(appModel.getAccessToken() != null && !appModel.getAccessToken().equals(""));

        mainView.setToolbarFreeTrialVisible(!isCreative365Subscribe() && appModel.getNoteAmount() != 0);
    }

    @Override
    public void setupToolbarSortMenu(String currentFragmentName) {
        if (currentFragmentName.equals("LocalProjectGridFragment") ||
                currentFragmentName.equals("LocalProjectGalleryFragment")) {
            // Method codes 0, 1 and 2 select title, created date and modified date. Order codes 10
            // and 11 select ascending and descending. Any other stored value leaves that menu
            // group unchanged, and fragments other than the two local ones skip both groups.
            switch (appModel.getLocalNoteSortMethod()) {
                case 0:
                    mainView.selectToolbarMenuSortByTitle();
                    break;

                case 1:
                    mainView.selectToolbarMenuSortByCreatedDate();
                    break;

                case 2:
                    mainView.selectToolbarMenuSortByModifiedDate();
                    break;
            }

            switch (appModel.getLocalNoteSortOrder()) {
                case 10:
                    mainView.selectToolbarMenuSortAscending();
                    break;

                case 11:
                    mainView.selectToolbarMenuSortDescending();
                    break;
            }
        }
    }

    @Override
    public void sortWithTitle(String currentFragmentName) {
        // Each sort call writes the same code that setupToolbarSortMenu later reads back. Calls
        // from any fragment other than the two local ones are ignored.
        if (currentFragmentName.equals("LocalProjectGridFragment") ||
                currentFragmentName.equals("LocalProjectGalleryFragment")) {
            // 設置排序方法
            appModel.sortLocalProjectWithMethod(0);
        }
    }

    @Override
    public void sortWithCreatedDate(String currentFragmentName) {
        if (currentFragmentName.equals("LocalProjectGridFragment") ||
                currentFragmentName.equals("LocalProjectGalleryFragment")) {
            appModel.sortLocalProjectWithMethod(1);
        }
    }

    @Override
    public void sortWithModifiedDate(String currentFragmentName) {
        if (currentFragmentName.equals("LocalProjectGridFragment") ||
                currentFragmentName.equals("LocalProjectGalleryFragment")) {
            appModel.sortLocalProjectWithMethod(2);
        }
    }

    @Override
    public void sortWithAscendingOrder(String currentFragmentName) {
        // Order codes 10 and 11 do not overlap the method codes 0 to 2, and the order is stored
        // through its own model call.
        if (currentFragmentName.equals("LocalProjectGridFragment") ||
                currentFragmentName.equals("LocalProjectGalleryFragment")) {
            // 設置排序順序
            appModel.sortLocalProjectWithOrder(10);
        }
    }

    @Override
    public void sortWithDescendingOrder(String currentFragmentName) {
        if (currentFragmentName.equals("LocalProjectGridFragment") ||
                currentFragmentName.equals("LocalProjectGalleryFragment")) {
            appModel.sortLocalProjectWithOrder(11);
        }
    }

    @Override
    public void switchLocalNoteViewMode() {
        // Toggles to the other layout and saves the new mode through the helpers.
        if (appModel.getLastOpenProjectPageMode().equals("LocalProjectGalleryFragment")) {
            switchLocalNoteGridViewMode();
        } else {
            switchLocalNoteGalleryViewMode();
        }
    }

    @Override
    public void switchAccountInfoPage() {
        // Null-checks the view, then falls back to the sign-in page when the user is logged out.
        if (mainView != null) {
            if (kdanCloudUser.isLogin()) {
                mainView.intentToAccountInfoPage();
            } else {
                mainView.intentToSignInPage();
            }
        }
    }

    @Override
    public void switchProfileInfoPage() {
        if (mainView != null) {
            if (kdanCloudUser.isLogin()) {
                mainView.intentToProfileInfoPage();
            } else {
                mainView.intentToSignInPage();
            }
        }
    }

    @Override
    public void startupEditMode() {
        // Gallery mode pairs with a linear layout manager and grid mode with a grid one. The view
        // receives the manager's name as a string.
        if (appModel.getLastOpenProjectPageMode().equals("LocalProjectGalleryFragment")) {
            // LinearLayoutManager
            mainView.startUpEditMode("LinearLayoutManager");
        } else {
            // GridLayoutManager
            mainView.startUpEditMode("GridLayoutManager");
        }
    }

    @Override
    public void finishEditMode() {
        // Only gallery mode switches the view back when editing ends; in grid mode the view is
        // left as it is.
        if (appModel.getLastOpenProjectPageMode().equals("LocalProjectGalleryFragment")) {
            if (mainView != null) {
                mainView.switchLocalNoteGalleryViewMode();
            }
        }
    }

    @Override
    public void startupSearchMode() {
        mainView.startUpSearchMode();
    }

    @Override
    public void finishSearchMode() {
        // Returns to whichever layout is saved, with the view null-checked in both branches.
        if (appModel.getLastOpenProjectPageMode().equals("LocalProjectGalleryFragment")) {
            if (mainView != null) {
                mainView.switchLocalNoteGalleryViewMode();
            }
        } else {
            if (mainView != null) {
                mainView.switchLocalNoteGridViewMode();
            }
        }
    }

    @Override
    public void searchNote(String searchKey) {
        appModel.searchNote(searchKey);
    }

    @Override
    public void createNote() {
        appModel.sendEventToGA(GATracker.Category.AllNotes,
                GATracker.Action.BtnClick,
                GATracker.Label.LocalProjectCreateNoteClick);

        // Users without an entitlement are limited to 3 notes. With 3 notes, 3 >= 3 holds and the
        // limit dialog shows; with 2 notes a fourth can still be created. If template creation
        // throws, the stack trace is printed and the call returns without telling the view.
        if (appModel.getNoteAmount() >= 3 && !isCreative365Subscribe()) {
            mainView.showNoteAmountLimit();
        } else {
            try {
                KMNote note = appModel.createNoteWithTemplate();
                note.cloudState = 9;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void createAndEditNote() {
        appModel.sendEventToGA(GATracker.Category.AllNotes,
                GATracker.Action.BtnClick,
                GATracker.Label.LocalProjectCreateNoteClick);

        if (appModel.getNoteAmount() >= 3 && !isCreative365Subscribe()) {
            mainView.showNoteAmountLimit();
        } else {
            try {
                KMNote note = appModel.createNoteWithTemplate();
                note.cloudState = 9;

                // The page is forced into gallery mode and that mode is saved. The editor opens
                // only when the new note is not in the upload transmission state, and the note is
                // made current before the editor is launched.
                switchLocalNoteGalleryViewMode();

                if (!(note.getTransmissionState() == KMNote.TRANSMISSION_STATE_UPLOAD)) {
                    appModel.setCurrentNote(note);
                    mainView.launchEditorActivity();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deleteNote(KMNote note) {
        appModel.deleteNote(note);
    }

    @Override
    public void deleteNote(ArrayList<KMNote> selectedNote) {
        appModel.deleteNote(selectedNote);
    }

    @Override
    public void copyNote(KMNote note) {
        // A single copy is allowed while the count is below 3, so a copy can bring the total to 3
        // at most.
        if (appModel.getNoteAmount() >= 3 && !isCreative365Subscribe()) {
            mainView.showNoteAmountLimit();
        } else {
            appModel.copyNote(note);
        }
    }

    @Override
    public void copyNote(ArrayList<KMNote> selectedNote) {
        // The batch check adds the selection to the count. For example, 1 note plus 2 selected
        // gives 3 > 3, which is false, so the copy goes ahead; 1 plus 3 gives 4 and shows the
        // limit dialog.
        if (appModel.getNoteAmount() + selectedNote.size() > 3 && !isCreative365Subscribe()) {
            mainView.showNoteAmountLimit();
        } else {
            appModel.copyNote(selectedNote);
        }
    }

    @Override
    public void shareNote(KMNote note) {
        // The cache is cleared first; then the note's file is resolved and turned into a Uri for
        // the export intent.
        appModel.clearCache();

        File nl = appModel.getNLFile(note);
        Uri uri = appModel.getFileUri(nl);
        mainView.intentToExportFile(note, uri);
    }

    public KMNote getExportPdfNote(KMNote note) {
        // Returns the first note in the model with the same project ID. If no note matches, the
        // note that was passed in is returned.
        for (KMNote n : appModel.getAllNote()) {
            if (n.getProjectID().equals(note.getProjectID())) {
                return n;
            }
        }
        return note;
    }

    @Override
    public void shareNote(ArrayList<KMNote> selectedNote) {
        appModel.clearCache();

        // The Uris are collected in selection order and sent in a single export intent.
        ArrayList<Uri> nlUris = new ArrayList<Uri>();
        for (KMNote note : selectedNote) {
            File nl = appModel.getNLFile(note);

            Uri uri = appModel.getFileUri(nl);
            nlUris.add(uri);
        }
        mainView.intentToExportFiles(nlUris);
    }

    @Override
    public void renameNote(KMNote note, String newName) {
        // The name must pass Cofig.isValidFileName and be non-empty. If validation fails or the
        // model's rename returns false, renameNoteFail is called on the note and the failure
        // message shows.
        if (Cofig.isValidFileName(newName) && newName.length() >= 1) {
            if (appModel.renameNote(newName, note)) {
                appModel.renameNote(newName, note);
            } else {
                appModel.renameNoteFail(note);
                mainView.showRenameFailedMsg();
            }
        } else {
            appModel.renameNoteFail(note);
            mainView.showRenameFailedMsg();
        }
    }

    @Override
    public void uploadNote(KMNote uploadNote) {
        // Uploads only if the note fits in the remaining cloud space; otherwise the view offers
        // more space.
        if (isCloudSpaceEnough(uploadNote.getNoteSize())) {
            appModel.uploadLocalNote(uploadNote, appModel.getUserFolderName());
        } else {
            mainView.showMoreSpaceDialog();
        }
    }

    @Override
    public void uploadNote(ArrayList<KMNote> uploadNote) {
        // The sizes are summed into a long and checked once, so either the whole batch is uploaded
        // or none of it is.
        long totalNoteSize = 0;
        for (KMNote Note : uploadNote) {
            totalNoteSize += Note.getNoteSize();
        }
        if (isCloudSpaceEnough(totalNoteSize)) {
            appModel.uploadLocalNote(uploadNote, appModel.getUserFolderName());
        } else {
            mainView.showMoreSpaceDialog();
        }
    }

    @Override
    public void cancelUploadNote(KMNote note) {
        appModel.cancelUploadNote(note);
    }

    @Override
    public void deleteCloud(KMNote note) {
        appModel.deleteCloudNote(note);
        sendDeleteTargetFileRequest(note);
    }

    @Override
    public void deleteCloud(ArrayList<KMNote> notes) {
        appModel.deleteCloudNote(notes);
        for (KMNote note : notes) {
            sendDeleteTargetFileRequest(note);
        }
    }

    @Override
    public void downloadNote(KMNote downloadNote) {
        // Downloads go into the current user's folder, as uploads do.
        appModel.downloadCloudNote(downloadNote, appModel.getUserFolderName());
    }

    @Override
    public void downloadNote(ArrayList<KMNote> downloadNote) {
        appModel.downloadCloudNote(downloadNote, appModel.getUserFolderName());
    }

    @Override
    public void cancelDownloadNote(KMNote downloadNote) {
        appModel.cancelDownloadCloudNote(downloadNote);
    }

    @Override
    public void refreshNoteProgress(String currentFragmentTag, String ObjectID, int progress) {
        // The tag alone does not say whether the object is uploading or downloading, so both
        // progress values are refreshed. The local fragments and the cloud fragment run the same
        // two calls, and any other tag is ignored.
        if (currentFragmentTag.equals("LocalProjectGridFragment") ||
                currentFragmentTag.equals("LocalProjectGalleryFragment")) {
            appModel.refreshDownloadNoteProgress(ObjectID, progress);
            appModel.refreshUploadNoteProgress(ObjectID, progress);
        } else if (currentFragmentTag.equals("CloudProjectFragment2")) {
            appModel.refreshDownloadNoteProgress(ObjectID, progress);
            appModel.refreshUploadNoteProgress(ObjectID, progress);
        }
    }

    @Override
    public void uploadNoteFinish(String ProjectID) {
        appModel.sendEventToGA(GATracker.Category.KdanCloud,
                GATracker.Action.FnUsing,
                GATracker.Label.NoteUploadFinish);

        appModel.uploadNoteFinish(ProjectID);
    }

    @Override
    public void downloadNoteFinish(String ProjectID) {
        appModel.sendEventToGA(GATracker.Category.KdanCloud,
                GATracker.Action.FnUsing,
                GATracker.Label.NoteDownloadFinish);

        // Matches cloud notes by project ID. A matching note still in transfer is re-read from its
        // file, reset to progress 0 and the normal state, and passed to transNote unless its
        // device type is the Android pad type. downloadCloudNoteFinish runs for every match,
        // including one that was already normal. If reading fails, the stack trace is printed and
        // the reset still happens.
        ArrayList<KMNote> cloudNote = appModel.getAllCloudNote();
        for (KMNote note : cloudNote) {
            if (note.getProjectID().equals(ProjectID)) {
                if (note.getTransmissionState() != KMNote.TRANSMISSION_STATE_NORMAL) {
                    try {
                        appModel.readNoteFromFile(note);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    note.setTransmissionProgress(0);
                    note.setTransmissionState(KMNote.TRANSMISSION_STATE_NORMAL);

                    if (note.getDeviceType() != KMNote.DEVICETYPE_ANDROIDPAD) {
                        appModel.transNote(note);
                    }
                }
                appModel.downloadCloudNoteFinish();
            }
        }
    }

    @Override
    public Observable<CreateShareLinkData> shareLink(KMNote note) {
        // Returns the Retrofit Observable without subscribing, so the caller triggers the request
        // and picks the threads. The object ID must parse as an int; otherwise
        // NumberFormatException is thrown before the request is built.
        return dataCenterV3Holder.getShareLinkService().createShareLink(
                "Bearer " + kdanCloudUser.getAccessToken(),
                "application/json",
                new CreateShareLinkBody(Integer.parseInt(note.getObjectID())));
    }

    @Override
    public void sendGetBucketFileList() {
        // Does nothing while logged out. The request runs on the io scheduler and results arrive
        // on the main thread. The progress dialog opens on subscribe and closes in doFinally,
        // which runs on completion, error or disposal; both steps check that a view is attached.
        if (kdanCloudUser.isLogin()) {
            dataCenterV3Holder.getFileService().getFileInfo("Bearer " + kdanCloudUser.getAccessToken(),
                    "app_file",
                    "active",
                    null,
                    "noteledge",
                    "nl_series")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if (mainView != null) {
                            mainView.showSyncProgressDialog();
                        }
                    })
                    .doFinally(() -> {
                        if (mainView != null) {
                            mainView.dismissSyncProgressDialog();
                        }
                    })
                    .subscribe(new DisposableObserver<MutiFileInfoData>() {
                        @Override
                        public void onNext(MutiFileInfoData mutiFileInfoData) {
                            // Each emitted file list is passed to the model to update its cloud
                            // notes.
                            appModel.updateCloudNoteCenter(mutiFileInfoData);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }
    }

    @Override
    public void helpAndFeedback() {
        appModel.sendEventToGA(GATracker.Category.RateUs,
                GATracker.Action.BtnClick,
                GATracker.Label.RateUSSubmitIssueClick);

        // Login here means a non-null, non-empty access token on the app model, not the cloud
        // user's isLogin used elsewhere in this presenter.
        Boolean isLogin = (appModel.getAccessToken() != null && !appModel.getAccessToken().equals(""));
        if (!isLogin) {
            mainView.showZendeskSignInNotifyDialog();
        } else {
            mainView.showZendeskSupportActivity();
        }
    }

    @Override
    public void viewSubscriptions() {
        // Goes through the dash path, which also logs the drawer-upgrade event.
        upgrade(true);
    }

    private boolean isCreative365Subscribe() {
        // True when any one of three sources grants entitlement: the server subscription, the Play
        // subscription, or the pro purchase without cloud. It gates the note limit, the drawer
        // footer and the free-trial button.
        return appModel.getKdanServerCreative365Subscribe() ||
                appModel.getPlayCreative365Subscribe() ||
                appModel.getHasPurchaseNoteLedgeProWithoutCloud();
    }

    private boolean isCloudSpaceEnough(long noteSize) {
        // The comparison is strict. For example, with 100 used, a note of 50 and a total of 150,
        // the check 150 < 150 is false, so a note that would exactly fill the storage is refused.
        return (appModel.getUsedStorage() + noteSize) < appModel.getFullStorage();
    }

    private void sendDeleteTargetFileRequest(KMNote note) {
    }

    @Override
    public void tryIntentPlayStoreNLPage() {
        mainView.intentToNLPlayStore();
    }

    @Override
    public void dismissRateUSDialog() {
        appModel.sendEventToGA(GATracker.Category.RateUs,
                GATracker.Action.BtnClick,
                GATracker.Label.RateUSCancelClick);
    }

    @Override
    public void getZendeskSupportActivityBuilder() {
        appModel.getZendeskSupportActivityBuilder();
    }

    @Override
    public void upgradeMoreNote() {
        // Confirm and cancel on the note-limit dialog each log their own event; only confirm goes
        // on to the non-dash upgrade.
        appModel.sendEventToGA(GATracker.Category.AllNotes,
                GATracker.Action.BtnClick,
                GATracker.Label.MoreNoteDialogConfirmClick);

        upgrade(false);
    }

    @Override
    public void cancelUpgradeMoreNote() {
        appModel.sendEventToGA(GATracker.Category.AllNotes,
                GATracker.Action.BtnClick,
                GATracker.Label.MoreNoteDialogCancelClick);
    }

    @Override
    public void openAccountInfoPage() {
        // Unlike switchAccountInfoPage, this goes straight to account info without checking login.
        mainView.intentToAccountInfoPage();
    }

    @Override
    public void cancelUpgradeMoreSpace() {
        // do nothing
    }

    @Override
    public void upgradeMoreCloudSpace() {
        // Unlike upgradeMoreNote, no analytics event is sent before the upgrade.
        upgrade(false);
    }
}
