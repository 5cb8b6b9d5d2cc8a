/*
 * A facade that gathers the app's note, cover, account, billing, support and analytics
 * collaborators behind one object that screens can call. Most collaborators come in through the
 * constructor and are held for the object's life. The account store, request helper, IabUtils and
 * Flurry logger are instead looked up from Koin on every call, so they must be registered there
 * before those methods run. Most methods forward a single call. A few combine sources: the default
 * cover from the cover store is fed into note reads and creation, and the name, e-mail and token
 * getters prefer the account store's value over the cloud user's. The request methods return
 * Observables exactly as the request helper builds them and never subscribe, so sending a request
 * and storing its result through the matching set methods is up to the caller.
 */
package com.briribex.android.noteledge;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.briribex.android.noteledge.analytics.FlurryLogger;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.iap.MyBillingRepository;
import com.briribex.android.noteledge.model.CloudNoteCenter;
import com.briribex.android.noteledge.model.DataChecker;
import com.briribex.android.noteledge.model.IabUtils;
import com.briribex.android.noteledge.model.ImportNLHelper;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.NoteCoverStore;
import com.briribex.android.noteledge.model.ZendeskHelper;
import com.briribex.android.noteledge.screen.filemanager.store.CoverCollection;
import com.briribex.android.noteledge.utils.iaputil.IabHelper;
import com.briribex.android.noteledge.utils.iaputil.Inventory;
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler;
import com.briribex.cloud.apirequester.responses.datacenter.GetUserInfoData;
import com.briribex.cloud.apirequester.responses.iapcenter.GetServicesData;
import com.briribex.cloud.apirequester.responses.membercenter.GetDefaultIconInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.GetUserIconUploadLinkData;
import com.briribex.cloud.apirequester.responses.membercenter.NewGetMemberInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookBindingData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookSignInData;
import com.briribex.cloud.apirequester.responses.membercenter.PostFacebookSignUpData;
import com.briribex.cloud.apirequester.responses.membercenter.PostMemberSignInData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRefreshTokenData;
import com.briribex.cloud.apirequester.responses.membercenter.PostRegisterMemberData;
import com.briribex.cloud.apirequester.responses.membercenter.PostUpdateMemberInfoData;
import com.briribex.cloud.apirequester.responses.membercenter.PutAvatarUploadData;
import com.briribex.cloud.apirequester.responses.membercenter.PutSetDefaultIconData;
import com.briribex.cloud.model.AccountInfoSharePreHandler;
import com.briribex.cloud.model.NetworkRequestHelper;
import com.briribex.cloud.retrofit.datacenter.v3.file.data.MutiFileInfoData;
import com.briribex.cloud.screen.model.KdanCloudUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import net.lingala.zip4j.exception.ZipException;

import com.google.gson.Gson;
import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration;

import org.koin.java.KoinJavaComponent;

public class MyAppModel {
    private SharePreferenceHandler sharePreferenceHandler;
    private PlayStoreInfoSharePrefHandler playStoreInfoSharePrefHandler;
    private KMNoteStore kmNoteStore;
    private CloudNoteCenter cloudNoteCenter;
    private NoteCoverStore noteCoverStore;
    private GATracker gaTracker;
    private DataChecker dataChecker;
    private ImportNLHelper importNLHelper;
    private KdanCloudUser kdanCloudUser;
    private ZendeskHelper zendeskHelper;
    private MyBillingRepository myBillingRepository;
    /**
     * Application or activity context used for the file provider authority, the cache directory,
     * the content resolver, the default cover and the support helper; every cache-based method
     * here shares this one directory.
     */
    private Context context;

    /**
     * Only stores the references and checks none of them, so a null collaborator fails only when a
     * method that reaches it is called.
     */
    public MyAppModel(
            Context context,
            SharePreferenceHandler sharePreferenceHandler,
            PlayStoreInfoSharePrefHandler playStoreInfoSharePrefHandler,
            KMNoteStore kmNoteStore,
            CloudNoteCenter cloudNoteCenter,
            NoteCoverStore noteCoverStore,
            DataChecker dataChecker,
            ImportNLHelper importNLHelper,
            ZendeskHelper zendeskHelper,
            GATracker gaTracker,
            KdanCloudUser kdanCloudUser,
            MyBillingRepository myBillingRepository
    ) {
        this.context = context;
        this.kmNoteStore = kmNoteStore;
        this.cloudNoteCenter = cloudNoteCenter;
        this.noteCoverStore = noteCoverStore;
        this.dataChecker = dataChecker;
        this.importNLHelper = importNLHelper;
        this.zendeskHelper = zendeskHelper;
        this.sharePreferenceHandler = sharePreferenceHandler;
        this.playStoreInfoSharePrefHandler = playStoreInfoSharePrefHandler;
        this.gaTracker = gaTracker;
        this.kdanCloudUser = kdanCloudUser;
        this.myBillingRepository = myBillingRepository;
    }

    public Uri getFileUri(File file) {
        // The authority is the package name plus ".fileprovider", so a package "a.b" gives
        // "a.b.fileprovider"; this must match a FileProvider declared for the app, and
        // FileProvider rejects a file that lies outside the paths that provider is configured to
        // share.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * The file that an opened address names. A content address has no file path: its document is
     * copied into the cache under the document's own name, which the import needs.
     */
    public File getFileOfUri(Uri uri) {
        // Any scheme other than content, such as a file address, is turned straight into a File on
        // its path, with no copy and no cache entry.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Fallback name used when the provider returns no cursor or an empty one, so the copy
        // still gets a name.
        String name = uri.getLastPathSegment();
        // try-with-resources accepts a null cursor and only closes a non-null one; the query asks
        // for the single display-name column, which is why column 0 is read below.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        // Only the last path component of the name is kept, so a reported name "x/y.nl" is written
        // as y.nl directly in the cache directory; an existing cache file of that name is
        // overwritten.
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            com.briribex.android.noteledge.utils.FileUtils.Companion.copyFile(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        return file;
    }

    public void importNLFile(File file, ImportNLHelper.ImportNLFileListener importNLFileListener) throws ZipException {
        // Forwards to the importer; a ZipException from the importer reaches the caller unchanged.
        importNLHelper.importNLFile(file, importNLFileListener);
    }

    //kMNoteStore
    public void loadAllNote() {
        // Reads notes from storage, giving the store the default cover and the number of notes it
        // already holds.
        kmNoteStore.readNoteFromFile(context, noteCoverStore.getDefaultNoteCover(context), kmNoteStore.getAllNotes().size());
    }

    public void loadDefaultCoverFolder() throws IOException {
        // Creates the cover folder in the cover store; an IOException from it propagates to the
        // caller.
        this.noteCoverStore.createNoteCoverFolder();
    }

    public ArrayList<CoverCollection> readAllCoverCollections () {
        return noteCoverStore.readAllCoverCollections();
    }

    /**
     * This and the following get/set pairs up to the view-mode prompt each forward to the matching
     * setter and getter of sharePreferenceHandler, with no checks or defaults added here.
     */
    public void setLastOpenNoteTitle(String title) {
        sharePreferenceHandler.setLastOpenNoteTitle(title);
    }

    public String getLastOpenNoteTitle() {
        return sharePreferenceHandler.getLastOpenNoteTitle();
    }

    public void setLastVersionName(String versionName) {
        sharePreferenceHandler.setVersionName(versionName);
    }

    public String getLastVersionName() {
        return sharePreferenceHandler.getVersionName();
    }

    public void setLocalProjectPageOpenTime(int time) {
        sharePreferenceHandler.setLocalOpen(time);
    }

    public int getLocalProjectPageOpenTime() {
        return sharePreferenceHandler.getLocalOpen();
    }

    public void setLastOpenProjectPageMode(String mode) {
        sharePreferenceHandler.setNoteViewMode(mode);
    }

    public String getLastOpenProjectPageMode() {
        return sharePreferenceHandler.getNoteViewMode();
    }

    public void setViewModePrompt(boolean isShow) {
        sharePreferenceHandler.setViewModePrompt(isShow);
    }

    public boolean getViewModePrompt() {
        return sharePreferenceHandler.getViewModePrompt();
    }

    /**
     * Listener registration goes to the note store; pass the same instance to the matching
     * unregister method when the screen goes away.
     */
    public void registerNoteStoreChangedObserve(KMNoteStore.NoteStoreChangedListener noteStoreChangedListener) {
        kmNoteStore.registerNoteStoreChangedObserve(noteStoreChangedListener);
    }

    public void unregisterNoteStoreChangedObserve(KMNoteStore.NoteStoreChangedListener noteStoreChangedListener) {
        kmNoteStore.unregisterNoteStoreChangedObserve(noteStoreChangedListener);
    }

    public void registerNoteSearchObserve(KMNoteStore.NoteSearchListener noteSearchListener) {
        kmNoteStore.registerNoteSearchObserve(noteSearchListener);
    }

    public void unregisterNoteSearchObserve(KMNoteStore.NoteSearchListener noteSearchListener) {
        kmNoteStore.unregisterNoteSearchObserve(noteSearchListener);
    }

    public KMNote findNoteByTitle(String title) {
        return kmNoteStore.findNoteByTitle(title);
    }

    public void openNote(KMNote note) {
        kmNoteStore.openNote(note);
    }

    public KMNote createNoteWithTemplate() throws IOException, InterruptedException {
        // Arguments are evaluated left to right, so the unique title is computed before the
        // default cover is fetched; IOException and InterruptedException from the store propagate.
        return kmNoteStore.createNoteWithTemplate(
                kmNoteStore.uniqueTitle(),
                noteCoverStore.getDefaultNoteCover(context),
                context
        );
    }

    public void deleteNote(KMNote note) {
        kmNoteStore.deleteNote(note);
    }

    public void deleteNote(ArrayList<KMNote> kmNotes) {/*刪除筆記*/
        kmNoteStore.deleteNote(kmNotes);
    }

    public void copyNote(KMNote note) {
        kmNoteStore.copyNote(note);
    }

    public void copyNote(ArrayList<KMNote> kmNotes) {
        kmNoteStore.copyNote(kmNotes);
    }

    public boolean renameNote(String title, KMNote note) {
        return kmNoteStore.renameNoteTitle(title, note);
    }

    public boolean renameNoteFail(KMNote note) {
        return kmNoteStore.renameNoteTitleFail(note);
    }

    public void setNoteCover(KMNote note, Bitmap bitmap) {
        kmNoteStore.setNoteCover(note, bitmap);
    }

    public File getNLFile(KMNote note){
        // The bundle is generated into the same cache directory that clearCache empties and that
        // getFileOfUri copies into, so a file returned here can be removed by a later clearCache
        // call.
        return kmNoteStore.generateNLFiles(context.getCacheDir(), note.getTitle());
    }

    public void clearCache() {
        // Clears the app's cache directory, which also holds files copied in by getFileOfUri and
        // generated by getNLFile.
        kmNoteStore.clearCacheFolder(context.getCacheDir());
    }

    //key method
    public int getNoteAmount() {
        // Counts the list that getAllNote returns, so the two always agree for the same state of
        // the store.
        return kmNoteStore.getAllNotes().size();
    }

    public int getLocalNoteSortMethod() {
        return kmNoteStore.getSortMethod();
    }

    public int getLocalNoteSortOrder() {
        return kmNoteStore.getSortOrder();
    }

    public void sortLocalProjectWithMethod(int method) {
        // setSortMethod returns the store, so the chained sort applies the new method at once; the
        // order set earlier stays in effect.
        kmNoteStore
                .setSortMethod(method)
                .sort();
    }

    public void sortLocalProjectWithOrder(int order) {
        // Same chain as the method setter: the order changes and the list is re-sorted immediately
        // with the current method.
        kmNoteStore
                .setSortOrder(order)
                .sort();
    }

    //other
    public ArrayList<KMNote> getAllNote() {
        return kmNoteStore.getAllNotes();
    }

    public KMNote getCurrentNote() {
        return kmNoteStore.getCurrentNote();
    }

    public void setCurrentNote(KMNote note) {
        kmNoteStore.setCurrentNote(note);
    }

    public void setCurrentNotePage(int pageIndex) {
        // Requires a current note; if the store has none set, calling this throws a
        // NullPointerException.
        kmNoteStore.getCurrentNote().setCurrentpageIndex(pageIndex);
    }

    public void searchNote(String searchText) {
        kmNoteStore.searchNote(searchText);
    }

    public void uploadLocalNote(KMNote note, String token) {/*開始上傳筆記*/
        kmNoteStore.uploadNote(note, token);
    }

    public void uploadLocalNote(ArrayList<KMNote> kmNotes, String token) {
        kmNoteStore.uploadNote(kmNotes, token);
    }

    /**
     * Upload progress and completion are matched to a note by its title rather than by object.
     */
    public void refreshUploadNoteProgress(String noteTitle, int progress) {
        kmNoteStore.refreshUploadNoteProgress(noteTitle, progress);
    }

    public void uploadNoteFinish(String noteTitle) {
        kmNoteStore.uploadNoteFinish(noteTitle);
    }

    public void cancelUploadNote(KMNote note) {
        kmNoteStore.cancelUploadNote(note);
    }

    public void readNoteFromFile(KMNote note) throws IOException {
        // Unlike loadAllNote this reads a single note, again with the default cover; an
        // IOException from the read propagates.
        kmNoteStore.readNoteFromFile(noteCoverStore.getDefaultNoteCover(context), note);
    }

    public void transNote(KMNote note) {
        kmNoteStore.transNote(note);
    }

    //cloudNoteCenter
    public void registerCloudNoteUpdateObserve(CloudNoteCenter.CloudNoteUpdateListener cloudNoteUpdateListener) {
        cloudNoteCenter.registerCloudNoteUpdateObserve(cloudNoteUpdateListener);
    }

    public void unregisterCloudNoteUpdateObserve(CloudNoteCenter.CloudNoteUpdateListener cloudNoteUpdateListener) {
        cloudNoteCenter.unregisterCloudNoteUpdateObserve(cloudNoteUpdateListener);
    }

    public void registerCloudNoteChangedObserve(CloudNoteCenter.CloudNoteChangedListener noteStoreChangedListener) {
        cloudNoteCenter.registerCloudNoteChangedObserve(noteStoreChangedListener);
    }

    public void unregisterCloudNoteChangedObserve(CloudNoteCenter.CloudNoteChangedListener noteStoreChangedListener) {
        cloudNoteCenter.unregisterCloudNoteChangedObserve(noteStoreChangedListener);
    }

    public void registerCloudNoteSearchObserve(CloudNoteCenter.CloudNoteSearchListener cloudNoteSearchListener) {
        cloudNoteCenter.registerCloudNoteSearchObserve(cloudNoteSearchListener);
    }

    public void unregisterCloudNoteSearchObserve(CloudNoteCenter.CloudNoteSearchListener cloudNoteSearchListener) {
        cloudNoteCenter.unregisterCloudNoteSearchObserve(cloudNoteSearchListener);
    }

    public void updateCloudNoteCenter(MutiFileInfoData mutiFileInfoData) {
        // Replaces what the cloud centre holds by parsing the server's multi-file response into
        // notes.
        cloudNoteCenter.parseCloudNotes(mutiFileInfoData);
    }

    public ArrayList<KMNote> getAllCloudNote() {
        return cloudNoteCenter.getCloudNotes();
    }

    //key method
    public int getCloudNoteAmount() {
        // Size of the list from getAllCloudNote.
        return cloudNoteCenter.getCloudNotes().size();
    }

    public void sortCloudProjectWithMethod(int method) {
        // Same chaining as the local sort: the method is stored and the cloud list re-sorted right
        // away.
        cloudNoteCenter
                .setSortMethod(method)
                .sort();
    }

    public void sortCloudProjectWithOrder(int order) {
        cloudNoteCenter
                .setSortOrder(order)
                .sort();
    }

    public int getCloudNoteSortMethod() {
        return cloudNoteCenter.getSortMethod();
    }

    public int getCloudNoteSortOrder() {
        return cloudNoteCenter.getSortOrder();
    }

    //other
    public void deleteCloudNote(KMNote note) {
        cloudNoteCenter.deleteNote(note);
    }

    public void deleteCloudNote(ArrayList<KMNote> kmNotes) {
        cloudNoteCenter.deleteNote(kmNotes);
    }

    public void shareCloudNote() {
        // Only notifies the cloud centre that a share happened; no note is passed.
        cloudNoteCenter.onNoteShare();
    }

    public void downloadCloudNoteFinish() {
        // Only notifies the cloud centre that a download ended; progress for a download in flight
        // goes through refreshDownloadNoteProgress by title.
        cloudNoteCenter.onNoteDownloadFinish();
    }

    public void downloadCloudNote(KMNote kmnote, String token) {
        cloudNoteCenter.downloadNote(kmnote, token);
    }

    public void downloadCloudNote(ArrayList<KMNote> kmNotes, String token) {
        cloudNoteCenter.downloadNote(kmNotes, token);
    }

    public void cancelDownloadCloudNote(KMNote note) {
        cloudNoteCenter.cancelDownloadNote(note);
    }

    public void refreshDownloadNoteProgress(String title, int progress) {
        cloudNoteCenter.refreshDownloadNoteProgress(title, progress);
    }

    public void searchCloudNote(String searchText) {
        cloudNoteCenter.searchNote(searchText);
    }

    //dataChecker
    public boolean checkFacebookToken(AccessToken token) {
        return dataChecker.checkFacebookToken(token);
    }

    public boolean checkAccessToken(String token, long expire) {
        // The token and its expiry value are both passed to the checker, which alone decides
        // validity.
        return dataChecker.checkAccessToken(token, expire);
    }

    public boolean checkUserEmail(String email) {
        return dataChecker.checkEmail(email);
    }

    public boolean checkUserPassword(String password) {
        return dataChecker.checkPassword(password);
    }

    public boolean checkUserName(String name) {
        return dataChecker.checkUserName(name);
    }

    /**
     * The connection state is passed along with the address, so the result can depend on whether
     * the device is online.
     */
    public boolean checkEmailConfirm(Boolean isConnect, String email) {
        return dataChecker.checkEmailConfirm(isConnect, email);
    }

    public String getEmailErrorMsg() {
        return dataChecker.getEmailErrorMsg();
    }

    public String getPasswordErrorMsg() {
        return dataChecker.getPasswordErrorMsg();
    }

    public String getNameErrorMsg() {
        return dataChecker.getNameErrorMsg();
    }

    public void getZendeskSupportActivityBuilder() {
        // A signed-in user's name and e-mail prefill the report; otherwise empty strings are sent,
        // so the helper always gets non-null values.
        if(kdanCloudUser.isLogin()){
            zendeskHelper.reportUs(context, kdanCloudUser.getName(),kdanCloudUser.getEmail());
        }else {
            zendeskHelper.reportUs(context, "", "");
        }
    }

    public void setGoogleInventory(Inventory inventory) {
        // Hands the Play inventory to the preference handler, which also serves the prices and
        // subscription flags read below.
        playStoreInfoSharePrefHandler.setGoogleInventory(inventory);
    }

    //kdanCloudUser
    public String getAccessToken() {
        // The other version's sign-in keeps its token in the old account store: read it from there.
        String token = getAccountInfoSharePreHandler().getAccessToken();
        // The account store's value wins unless it is empty: a stored "t1" is returned as is,
        // while "" falls through to the cloud user's token.
        return token.isEmpty() ? kdanCloudUser.getAccessToken() : token;
    }

    public String getName() {
        String name = getAccountInfoSharePreHandler().getName();
        // Same fallback as the token: an empty stored name yields the cloud user's name.
        return name.isEmpty() ? kdanCloudUser.getName() : name;
    }

    public String getEmail() {
        String email = getAccountInfoSharePreHandler().getEmail();
        // Same fallback for the e-mail address.
        return email.isEmpty() ? kdanCloudUser.getEmail() : email;
    }

    public long getUsedStorage() {
        return kdanCloudUser.getUsedCloudStorage();
    }

    public long getFullStorage() {
        return kdanCloudUser.getFullCloudStorage();
    }

    public boolean getKdanServerCreative365Subscribe() {
        return kdanCloudUser.getHasSubscribedC365();
    }

    public String getUserFolderName() {
        // Requires the cloud user's info and its data section to be loaded; if either is null this
        // throws.
        return kdanCloudUser.getUserInfoData().getData().getFolderNameHash();
    }

    public void registerGoogleInventoryUpdateObserve(PlayStoreInfoSharePrefHandler.GoogleInventoryUpdateListener googleInventoryUpdateListener) {
        playStoreInfoSharePrefHandler.registerGoogleInventoryUpdateObserve(googleInventoryUpdateListener);
    }

    public void unregisterGoogleInventoryUpdateObserve(PlayStoreInfoSharePrefHandler.GoogleInventoryUpdateListener googleInventoryUpdateListener) {
        playStoreInfoSharePrefHandler.unregisterGoogleInventoryUpdateObserve(googleInventoryUpdateListener);
    }

    public String getCreative365MonthPrice() {
        return playStoreInfoSharePrefHandler.getPlayCreate365MonthPrice();
    }

    public String getCreative365QuarterPrice() {
        return playStoreInfoSharePrefHandler.getPlayCreate365QuarterPrice();
    }

    public String getCreative365YearPrice() {
        return playStoreInfoSharePrefHandler.getPlayCreate365YearPrice();
    }

    public String getSpaceMonthPrice() {
        return playStoreInfoSharePrefHandler.getPlaySpaceMonthPrice();
    }

    public String getSpaceYearPrice() {
        return playStoreInfoSharePrefHandler.getPlaySpaceYearPrice();
    }

    public boolean getPlayCreative365Subscribe() {
        // Read from the billing repository, unlike the space subscription flags below, which come
        // from the preference handler.
        return myBillingRepository.getHasSubscribedC365OrD365();
    }

    public boolean getHasPurchaseNoteLedgeProWithoutCloud() {
        // Reads the flow's current value at call time and unboxes it into a primitive boolean.
        return myBillingRepository.getHasPurchaseNoteLedgeProWithoutCloudFlow().getValue();
    }

    public Boolean getPlaySpaceMonthSubscribe() {
        return playStoreInfoSharePrefHandler.getPlaySpaceMonthSubscribe();
    }

    public Boolean getPlaySpaceYearSubscribe() {
        return playStoreInfoSharePrefHandler.getPlaySpaceYearSubscribe();
    }

    //GATracker
    public void sendEventToGA(GATracker.Category category, GATracker.Action action, GATracker.Label label) {
        gaTracker.sendEventToGA(category, action, label);
    }

    // The other version's account and subscription screens (old MVP presenters): the e-mail
    // confirmation and the IAP centre's receipts (a JSON array) of the signed-in member, in-app
    // billing through IabUtils, and Flurry events.
    public boolean isEmailConfirm() {
        // Boolean.TRUE.equals turns a null confirmation flag into false instead of failing on
        // unboxing.
        return Boolean.TRUE.equals(kdanCloudUser.getLoginData().confirmed);
    }

    public String getReceipts() {
        List<?> receipts = kdanCloudUser.getIapData().getReceipts();
        // A null receipt list is serialised as the empty array "[]"; a list of two receipts
        // becomes a JSON array of two elements.
        return new Gson().toJson(receipts == null ? new ArrayList<>() : receipts);
    }

    public IabUtils getIabUtils() {
        // Looked up from Koin on each call; launchPurchaseFlow and handleActivityResult both go
        // through this lookup.
        return KoinJavaComponent.get(IabUtils.class);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabUtils.PurchaseFinishListener listener) throws IabHelper.IabAsyncInProgressException {
        // Starts a purchase for the given product id; the request code is what
        // handleActivityResult later receives, and IabAsyncInProgressException propagates to the
        // caller.
        getIabUtils().launchPurchaseFlow(activity, sku, requestCode, listener);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns IabUtils' answer to whether it consumed the activity result, so the caller can
        // decide whether to handle the result itself.
        return getIabUtils().onActivityResult(requestCode, resultCode, data);
    }

    public void logEvent(FlurryLogger.Event event) {
        // The logger is fetched from Koin on every event instead of being held.
        FlurryLogger flurryLogger = KoinJavaComponent.get(FlurryLogger.class);
        flurryLogger.logEvent(event);
    }

    // The other version's sign-in, sign-up and account binding: requests through the old request
    // engine (NetworkRequestHelper) and the member kept in the old account store
    // (AccountInfoSharePreHandler).
    private AccountInfoSharePreHandler getAccountInfoSharePreHandler() {
        // Every account-store getter and setter in this class goes through this lookup, including
        // the fallbacks in getAccessToken, getName and getEmail.
        return KoinJavaComponent.get(AccountInfoSharePreHandler.class);
    }

    private NetworkRequestHelper getNetworkRequestHelper() {
        return KoinJavaComponent.get(NetworkRequestHelper.class);
    }

    public Observable<PostFacebookSignInData> createFacebookSignInRequest(String facebookToken) {
        // Each create method from here returns the request helper's Observable untouched; nothing
        // is sent until the caller subscribes.
        return getNetworkRequestHelper().createFacebookSignInRequest(facebookToken);
    }

    public Observable<PostFacebookSignUpData> createFacebookSignUpRequest(String facebookToken) {
        return getNetworkRequestHelper().createFacebookSignUpRequest(facebookToken);
    }

    public Observable<PostMemberSignInData> createMemberSignInRequest(String email, String password) {
        return getNetworkRequestHelper().createMemberSignInRequest(email, password);
    }

    public Observable<PostRegisterMemberData> createMemberSignUpRequest(String name, String email, String password) {
        return getNetworkRequestHelper().createMemberSignUpRequest(name, email, password);
    }

    public Observable<PostFacebookBindingData> createBindAccountRequest(String accessToken, String facebookToken) {
        return getNetworkRequestHelper().createBindAccountRequest(accessToken, facebookToken);
    }

    public Observable<PostRefreshTokenData> createRefreshTokenRequest(String refreshToken) {
        return getNetworkRequestHelper().createRefreshTokenRequest(refreshToken);
    }

    public Observable<GetUserInfoData> createGetUserInfoRequest(String accessToken) {
        return getNetworkRequestHelper().createGetUserInfoRequest(accessToken);
    }

    public Observable<GetServicesData> createGetServiceInfoRequest(String accessToken) {
        return getNetworkRequestHelper().createGetServiceInfoRequest(accessToken);
    }

    public Observable<NewGetMemberInfoData> createGetMemberInfoRequest(String accessToken) {
        return getNetworkRequestHelper().createGetMemberInfoRequest(accessToken);
    }

    public String getRefreshToken() {
        // The refresh token and its expiry come only from the account store, with no fallback to
        // the cloud user.
        return getAccountInfoSharePreHandler().getRefreshToken();
    }

    public long getExpireIn() {
        return getAccountInfoSharePreHandler().getExpireIn();
    }

    public boolean getAccountBind() {
        return getAccountInfoSharePreHandler().getAccountBind();
    }

    public void setMemberSignInData(PostMemberSignInData memberSignInData) {
        // This and the following set methods write a response object into the account store;
        // storing the result is the caller's step after its request completes.
        getAccountInfoSharePreHandler().setMemberSignInData(memberSignInData);
    }

    public void setRegisterMemberData(PostRegisterMemberData registerMemberData) {
        getAccountInfoSharePreHandler().setRegisterMemberData(registerMemberData);
    }

    public void setFacebookSignInData(PostFacebookSignInData facebookSignInData) {
        getAccountInfoSharePreHandler().setFacebookSignInData(facebookSignInData);
    }

    public void setFacebookSignUpData(PostFacebookSignUpData facebookSignUpData) {
        getAccountInfoSharePreHandler().setFacebookSignUpData(facebookSignUpData);
    }

    public void setRefreshTokenData(PostRefreshTokenData refreshTokenData) {
        getAccountInfoSharePreHandler().setRefreshTokenData(refreshTokenData);
    }

    public void setUserInfoData(GetUserInfoData userInfoData) {
        getAccountInfoSharePreHandler().setUserInfoData(userInfoData);
    }

    public void setServiceInfoData(GetServicesData servicesData) {
        getAccountInfoSharePreHandler().setServiceInfoData(servicesData);
    }

    public void setGetMemberInfoData(NewGetMemberInfoData memberInfoData) {
        getAccountInfoSharePreHandler().setMemberInfoData(memberInfoData);
    }

    public void setName(String name) {
        // Writes the name into the account store, which getName then prefers over the cloud user's
        // name whenever it is non-empty.
        getAccountInfoSharePreHandler().setName(name);
    }

    // The other version's account page: the member's profile, avatar and services in the old
    // account store, and signing out of it.
    public Observable<GetDefaultIconInfoData> createGetDefaultIconInfoRequest() {
        // Takes no token, unlike the other profile requests below.
        return getNetworkRequestHelper().createGetDefaultIconInfoRequest();
    }

    public Observable<PostUpdateMemberInfoData> createPostUpdateMemberDisplayNameRequest(String accessToken, String displayName) {
        return getNetworkRequestHelper().createPostUpdateMemberDisplayNameRequest(accessToken, displayName);
    }

    public Observable<PutSetDefaultIconData> createPutSetDefaultIconRequest(String accessToken, String iconId) {
        return getNetworkRequestHelper().createPutSetDefaultIconRequest(accessToken, iconId);
    }

    public Observable<GetUserIconUploadLinkData> createGetUserInfoUpdateLinkRequest(String accessToken, String fileType) {
        return getNetworkRequestHelper().createGetUserInfoUpdateLinkRequest(accessToken, fileType);
    }

    public Observable<PutAvatarUploadData> createPutAvatarUploadRequest(String uploadUrl, File avatarFile) {
        // The upload address and the avatar file both come from the caller; this method only
        // builds the upload request.
        return getNetworkRequestHelper().createPutAvatarUploadRequest(uploadUrl, avatarFile);
    }

    public void setDefaultIconInfoData(GetDefaultIconInfoData defaultIconInfoData) {
        getAccountInfoSharePreHandler().setDefaultIconInfoData(defaultIconInfoData);
    }

    public void setUpdateMemberInfoData(PostUpdateMemberInfoData updateMemberInfoData) {
        getAccountInfoSharePreHandler().setUpdateMemberInfoData(updateMemberInfoData);
    }

    public void setTempIcon(String tempIconUri) {
        getAccountInfoSharePreHandler().setTempIcon(tempIconUri);
    }

    public void setTempIcon(String tempIconUri, long tempIconTimeStamp) {
        // Variant that also records a time stamp, which getTempIconTimeStamp reads back.
        getAccountInfoSharePreHandler().setTempIcon(tempIconUri, tempIconTimeStamp);
    }

    public String getTempIconUri() {
        return getAccountInfoSharePreHandler().getTempIconUri();
    }

    public long getTempIconTimeStamp() {
        return getAccountInfoSharePreHandler().getTempIconTimeStamp();
    }

    public String getDisplayName() {
        return getAccountInfoSharePreHandler().getDisplayName();
    }

    public String getIcon100pxUrl() {
        return getAccountInfoSharePreHandler().getIcon100pxUrl();
    }

    public String getCredits() {
        return getAccountInfoSharePreHandler().getCredits();
    }

    public String getDefaultIcons() {
        return getAccountInfoSharePreHandler().getDefaultIcons();
    }

    public ZendeskFeedbackConfiguration getZendeskFeedbackConfiguration() {
        // Goes through getName and getEmail, so account-store values take precedence here, whereas
        // getZendeskSupportActivityBuilder uses the cloud user directly and blanks them when
        // signed out.
        return zendeskHelper.feedbackConfiguration(context, getName(), getEmail());
    }

    /**
     * Signs out of the old account store and of the live account alike.
     */
    public void newLogout() {
        // The account store is cleared first and synchronously; the cloud user's sign-out is then
        // requested through logoutAsync.
        getAccountInfoSharePreHandler().logout();
        kdanCloudUser.logoutAsync();
    }

    public void registerAccountInfoUpdateObserve(AccountInfoSharePreHandler.AccountInfoUpdateListener accountInfoUpdateListener) {
        // Register and unregister must use the same listener instance.
        getAccountInfoSharePreHandler().registerAccountInfoUpdateObserve(accountInfoUpdateListener);
    }

    public void unregisterAccountInfoUpdateObserve(AccountInfoSharePreHandler.AccountInfoUpdateListener accountInfoUpdateListener) {
        getAccountInfoSharePreHandler().unregisterAccountInfoUpdaterObserve(accountInfoUpdateListener);
    }
}
