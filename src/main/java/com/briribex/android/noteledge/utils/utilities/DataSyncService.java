/*
 * Runs project uploads and downloads to S3 for clients that bind to the service and post START or
 * CANCEL messages to its ServiceHandler, which runs on a background thread. A START marks the
 * project busy in a process-wide map, then makes sure there is an S3 client built from fetched
 * temporary credentials and a known user folder name. It then hands the work to a partial upload
 * or download model, with the handler as callback. Model progress, failure and completion come
 * back as handler messages. Failure and completion clear the busy entry, and progress and
 * completion reach the one registered IServiceUiUpdater through a main-thread UIHandler.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.utils.FileUtils;
import com.briribex.cloud.apirequester.DoNextCallback;
import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder;
import com.briribex.cloud.retrofit.datacenter.v3.user.data.UserCredentialData;
import com.briribex.cloud.retrofit.datacenter.v3.user.data.UserInfoData;
import com.briribex.cloud.s3.PartialDownloadModel;
import com.briribex.cloud.s3.PartialUploadModel;
import com.briribex.cloud.screen.model.KdanCloudUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.koin.java.KoinJavaComponent;

public class DataSyncService extends Service {
    public static final String APP_CURRENT_VERSION = "app_current_version";
    public static final String DATA_PROJECT_NAME = "projectName";
    public static final String DATA_PROJECT_ID = "projectId";
    public static final String DATA_PROJECT_CLOUD_VERSION = "projectCloudVersion";
    public static final String DATA_OBJECT_ID = "objectId";
    /**
     * Codes handled by ServiceHandler: clients send the START and CANCEL codes, and the handler
     * sends the UPDATE codes to itself from the model callbacks.
     */
    public static final int MSG_DOWNLOAD_PROJECT_START = 3;
    public static final int MSG_DOWNLOAD_PROJECT_UPDATE = 4;
    public static final int MSG_UPLOAD_PROJECT_START = 6;
    public static final int MSG_UPLOAD_PROJECT_UPDATE = 7;

    public static final int MSG_PROJECT_CANCEL = 9;
    public static final String DOWNLOAD_PROJECT_PROGRESS = "downloadProjectProgress";
    public static final String UPLOAD_PROJECT_PROGRESS= "uploadProjectProgress";
    /**
     * Values stored in DataSyncTasksList to record which direction a busy project is running in,
     * so CANCEL can pick the matching model.
     */
    private final static String FUNC_DOWNLOAD = "download";
    private final static String FUNC_UPLOAD = "upload";
    /**
     * Failure and completion codes are posted only from ServiceHandler.
     */
    protected final static int MSG_DOWNLOAD_PROJECT_FAILED = -1;
    protected final static int MSG_DOWNLOAD_PROJECT_COMPLETE = 5;
    protected final static int MSG_UPLOAD_PROJECT_FAILED = -2;
    protected final static int MSG_UPLOAD_PROJECT_COMPLETE = 8;
    /**
     * Single listener slot: registering replaces any earlier listener, and while it is null
     * progress and completion are dropped rather than queued.
     */
    private IServiceUiUpdater uiCallback = null;
    /**
     * Bound to the main looper, so every IServiceUiUpdater call arrives on the UI thread whatever
     * thread posted it.
     */
    private UIHandler mUIHandler = new UIHandler(Looper.getMainLooper());
    private final IBinder mBinder = new DataSyncBinder();
    public final static String USER_FOLDER_NAME = "userFolderName";
    /**
     * Both are resolved from the Koin container when the service object is constructed, so Koin
     * must be started before the system creates the service.
     */
    public DataCenterV3Holder dataCenterV3Holder = KoinJavaComponent.get(DataCenterV3Holder.class);
    public KdanCloudUser kdanCloudUser = KoinJavaComponent.get(KdanCloudUser.class);
    /**
     * Shared by every service instance and created by the first START that finds it null; later
     * tasks reuse it without fetching new credentials.
     */
    private static AmazonS3Client s3Client = null;

    private PartialDownloadModel downloadModel;
    private PartialUploadModel uploadModel;
    /**
     * Every START message overwrites these, so they hold the values of the most recently started
     * task (the folder name as fetched when that task had none). The upload and download read the
     * folder name later; nothing reads the project name (a download's flag takes its folder's).
     */
    private String localProjectName;
    private String userFolderName;
    private Looper mServiceLooper;
    /** One service thread for the process, however often the service is made again. */
    private static HandlerThread serviceThread;
    /**
     * Five threads for the process, shared by the download and upload models handed to
     * getInstance (their shared instances keep the pool they were made with).
     */
    private static final ExecutorService networkThreadPool = Executors.newFixedThreadPool(ServiceHandler.MAX_NETWORK_THREAD_SIZE);
    public ServiceHandler mServiceHandler ;
    /**
     * Busy map from project id to FUNC_UPLOAD or FUNC_DOWNLOAD; while an id is present, any
     * further START for it in either direction is dropped, and being static the entries survive
     * the service being recreated.
     */
    private static HashMap<String,String> DataSyncTasksList = new HashMap<String,String>();

    @Override
    public void onCreate() {
        // Only the first onCreate in the process starts the thread; getLooper waits until that
        // thread has prepared its looper, so the handler can be built right after.
        if (serviceThread == null) {
            serviceThread = new HandlerThread("ServiceStartArguments",Process.THREAD_PRIORITY_BACKGROUND);
            serviceThread.start();
        }
        mServiceLooper = serviceThread.getLooper();
        // Each service instance gets its own handler, but all of them share the one looper, so
        // their messages are processed one at a time on that thread.
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * START_STICKY asks the system to recreate the service if it is killed while started; the
     * intent is ignored, since work arrives only as messages through the bound handler.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }
    /**
     * Every bind returns the same binder, and it hands back this service object directly, so it
     * serves clients in the same process.
     */
    public class DataSyncBinder extends Binder {
        public DataSyncService getService() {
            return DataSyncService.this;
        }
    }
    /**
     * Clients post START and CANCEL messages to this handler; it is null until onCreate has run.
     */
    public ServiceHandler getServiceHandler(){
        return mServiceHandler;
    }

    @Override
    public void onDestroy() {
    }
    /**
     * Called on the main thread by UIHandler. refreshUIFromDataSyncService receives both download
     * and upload progress, so its second argument can be an upload percentage too.
     */
    public interface IServiceUiUpdater {
        void refreshUIFromDataSyncService(String projectId, int downloadPercentage);
        void refreshUIFromDataSyncService_downloadComplete(String projectId);
        void refreshUIFromDataSyncService_uploadComplete(String projectId);
    }
    /**
     * Outcome of ensuring an S3 client; when a client already exists, refreshSuccess runs at once
     * on the calling thread.
     */
    private interface refreshS3Client{
        void refreshSuccess();
        void refreshFail();
    }
    /**
     * Runs on the shared service thread and acts as callback for both transfer models; each model
     * callback only reposts a message here, so handleMessage does all busy-map changes and UI
     * forwarding.
     */
    public final class ServiceHandler extends Handler implements PartialDownloadModel.S3DownloadInterface, PartialUploadModel.S3UploadInterface {
        private static final int MAX_NETWORK_THREAD_SIZE = 5;

        public ServiceHandler(Looper looper) {
            super(looper);
        }
        /**
         * The client sets this from its own thread while UIHandler reads it on the main thread;
         * after unregisterActivity, messages still queued find null and call nothing.
         */
        public void registerActivity(IServiceUiUpdater callback){
            uiCallback = callback;
        }
        public void unregisterActivity(){
            uiCallback = null;
        }
        /**
         * These four helpers copy the id and, where there is one, the percentage into a message
         * for mUIHandler, moving the notification onto the main thread.
         */
        private void updateDownloadUI(String projectId, int percentage){
            final Message uiUpdateMsg = mUIHandler.obtainMessage(UIHandler.MSG_UI_DOWNLOAD_UPDATE);
            Bundle data = new Bundle();
            data.putString(DATA_PROJECT_ID, projectId);
            data.putInt(DOWNLOAD_PROJECT_PROGRESS, percentage);
            uiUpdateMsg.setData(data);
            mUIHandler.sendMessage(uiUpdateMsg);
        }
        private void updateUploadUI(String projectId, int percentage){
            final Message uiUpdateMsg = mUIHandler.obtainMessage(UIHandler.MSG_UI_UPLOAD_UPDATE);
            Bundle data = new Bundle();
            data.putString(DATA_PROJECT_ID, projectId);
            data.putInt(UPLOAD_PROJECT_PROGRESS, percentage);
            uiUpdateMsg.setData(data);
            mUIHandler.sendMessage(uiUpdateMsg);
        }
        private void updateUI_downloadComplete(String projectId){
            final Message uiUpdateMsg = mUIHandler.obtainMessage(UIHandler.MSG_UPDATE_UI_DOWNLOAD_COMPLETE);
            Bundle data = new Bundle();
            data.putString(DATA_PROJECT_ID, projectId);
            uiUpdateMsg.setData(data);
            mUIHandler.sendMessage(uiUpdateMsg);
        }
        private void updateUI_uploadComplete(String projectId){
            final Message uiUpdateMsg = mUIHandler.obtainMessage(UIHandler.MSG_UPDATE_UI_UPLOAD_COMPLETE);
            Bundle data = new Bundle();
            data.putString(DATA_PROJECT_ID, projectId);
            uiUpdateMsg.setData(data);
            mUIHandler.sendMessage(uiUpdateMsg);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_PROJECT_START:
                    // The cloud version is read as a double here but as a String for downloads;
                    // Bundle returns 0.0 for a missing key or a value of another type, so senders
                    // must match.
                    String ulStartProjectName = msg.getData().getString(DataSyncService.DATA_PROJECT_NAME);
                    String ulStartLocalProjectId = msg.getData().getString(DataSyncService.DATA_PROJECT_ID);
                    double ulProjectVersion = msg.getData().getDouble(DataSyncService.DATA_PROJECT_CLOUD_VERSION);
                    localProjectName = ulStartProjectName;
                    userFolderName = msg.getData().getString(USER_FOLDER_NAME);
                    // A project already busy in either direction makes this START do nothing, with
                    // no failure message and no UI call.
                    if (!DataSyncTasksList.containsKey(ulStartLocalProjectId)) {
                        // The entry is set before the asynchronous checks, so a repeated START for
                        // the same project is dropped while credentials or user info are still
                        // being fetched.
                        setLockValueProjectByProjectId(ulStartLocalProjectId, true, FUNC_UPLOAD);

                        // When a network fetch is needed its result is observed on the main
                        // thread, so the upload then starts there; with client and folder already
                        // set, it starts synchronously on this thread.
                        doAfterCheckS3Client(new refreshS3Client() {
                            @Override
                            public void refreshSuccess() {
                                doAfterCheckUserFolder(new DoNextCallback() {
                                    @Override
                                    public void doAfterTaskFinish(Object object) {
                                        if (object instanceof Throwable) {
                                            postTaskFailed(MSG_UPLOAD_PROJECT_FAILED, ulStartLocalProjectId);
                                            return;
                                        }
                                        // The upload reads the userFolderName field at this point,
                                        // so it uses whatever the latest START or fetch set.
                                        uploadPartialProject(ulStartProjectName, ulStartLocalProjectId, ulProjectVersion, Cofig.DATA_FORMAT_VERSION);
                                    }
                                });
                            }
                            @Override
                            public void refreshFail() {
                                postTaskFailed(MSG_UPLOAD_PROJECT_FAILED, ulStartLocalProjectId);
                            }
                        });
                    }
                    break;
                // Progress is relayed unchanged to the UI and does not touch the busy map.
                case MSG_UPLOAD_PROJECT_UPDATE:
                    updateUploadUI(msg.getData().getString(DataSyncService.DATA_PROJECT_ID),
                            msg.getData().getInt(DataSyncService.UPLOAD_PROJECT_PROGRESS));
                    break;
                // Completion releases the busy entry before notifying the UI, so a listener that
                // reacts by starting the same project again is accepted.
                case MSG_UPLOAD_PROJECT_COMPLETE: {
                    String uploadFinishProjectId = msg.getData().getString(DataSyncService.DATA_PROJECT_ID);
                    setLockValueProjectByProjectId(uploadFinishProjectId, false, FUNC_UPLOAD);
                    updateUI_uploadComplete(uploadFinishProjectId);
                    break;
                }
                // Failure only releases the busy entry; no IServiceUiUpdater method is called for
                // it.
                case MSG_UPLOAD_PROJECT_FAILED:
                    setLockValueProjectByProjectId(msg.getData().getString(DataSyncService.DATA_PROJECT_ID), false, FUNC_UPLOAD);
                    break;

                case MSG_DOWNLOAD_PROJECT_START:
                    final String dlStartLocalProjectName = msg.getData().getString(DATA_PROJECT_NAME);
                    final String dlStartLocalProjectId = msg.getData().getString(DATA_PROJECT_ID);
                    final String dlStartLocalObjectId = msg.getData().getString(DATA_OBJECT_ID);
                    final String dlStartUserFolderName = msg.getData().getString(USER_FOLDER_NAME);
                    // Read as a String here, unlike the upload path's double, and passed on
                    // unchanged to the download model.
                    final String dlStartProjectVersion = msg.getData().getString(DATA_PROJECT_CLOUD_VERSION);
                    localProjectName = dlStartLocalProjectName;
                    userFolderName = dlStartUserFolderName;
                    // Same busy check and early marking as the upload path.
                    if (!DataSyncTasksList.containsKey(dlStartLocalProjectId)) {
                        setLockValueProjectByProjectId(dlStartLocalProjectId, true, FUNC_DOWNLOAD);
                        doAfterCheckS3Client(new refreshS3Client() {
                            @Override
                            public void refreshSuccess() {
                                doAfterCheckUserFolder(new DoNextCallback() {
                                    @Override
                                    public void doAfterTaskFinish(Object object) {
                                        if (object instanceof Throwable) {
                                            postTaskFailed(MSG_DOWNLOAD_PROJECT_FAILED, dlStartLocalProjectId);
                                            return;
                                        }
                                        // A non-null object is the user info fetched into the field.
                                        downloadPartialProject(dlStartLocalProjectName, dlStartLocalProjectId,
                                                dlStartLocalObjectId, object != null ? userFolderName : dlStartUserFolderName, dlStartProjectVersion);
                                    }
                                });
                            }
                            @Override
                            public void refreshFail() {
                                postTaskFailed(MSG_DOWNLOAD_PROJECT_FAILED, dlStartLocalProjectId);
                            }
                        });
                    }
                    break;
                case MSG_DOWNLOAD_PROJECT_UPDATE:
                    updateDownloadUI(msg.getData().getString(DataSyncService.DATA_PROJECT_ID),
                            msg.getData().getInt(DOWNLOAD_PROJECT_PROGRESS));
                    break;
                // Same order as upload completion: the entry is released, then the listener is
                // told.
                case MSG_DOWNLOAD_PROJECT_COMPLETE: {
                    String downloadFinishProjectId = msg.getData().getString(DataSyncService.DATA_PROJECT_ID);
                    setLockValueProjectByProjectId(downloadFinishProjectId, false, FUNC_DOWNLOAD);
                    updateUI_downloadComplete(downloadFinishProjectId);
                    break;
                }
                case MSG_DOWNLOAD_PROJECT_FAILED:
                    setLockValueProjectByProjectId(msg.getData().getString(DataSyncService.DATA_PROJECT_ID), false, FUNC_DOWNLOAD);
                    break;

                // The map entry tells which model to cancel; an id with no entry, such as one that
                // already completed or failed, makes CANCEL do nothing.
                case MSG_PROJECT_CANCEL: {
                    String cancelProjectId = msg.getData().getString(DataSyncService.DATA_PROJECT_ID);
                    String cancelProjectName =  msg.getData().getString(DATA_PROJECT_NAME);
                    String str =DataSyncTasksList.get(cancelProjectId);
                    if (null != str) {
                        if (str.equals(FUNC_DOWNLOAD)) {
                            // The entry is removed before the model is cancelled, so a new START
                            // for this project is accepted right away.
                            setLockValueProjectByProjectId(cancelProjectId, false, FUNC_DOWNLOAD);
                            cancelDownloadPartialProject(cancelProjectName, cancelProjectId);
                        }else if (str.equals(FUNC_UPLOAD)){
                            setLockValueProjectByProjectId(cancelProjectId, false, FUNC_UPLOAD);
                            cancelUploadPartialProject(cancelProjectName, cancelProjectId);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Interface for PartialUploadModel
        @Override
        public void onUploadProgressUpdate(String projectId, int progress){
            // Whatever thread a model calls from, each callback only posts a message to the
            // service handler, keeping busy-map changes and UI relays on the service thread.
            final Message msg = mServiceHandler.obtainMessage(MSG_UPLOAD_PROJECT_UPDATE);
            Bundle data = new Bundle();
            data.putString(DATA_PROJECT_ID, projectId);
            data.putInt(UPLOAD_PROJECT_PROGRESS, progress);
            msg.setData(data);
            mServiceHandler.sendMessage(msg);
        }
        /**
         * The error code is not forwarded; the FAILED message carries only the project id.
         */
        @Override
        public void onUploadFail(String projectId, int errorCode){
            final Message msg = mServiceHandler.obtainMessage(MSG_UPLOAD_PROJECT_FAILED);
            Bundle data = new Bundle();
            data.putString(DATA_PROJECT_ID, projectId);
            msg.setData(data);
            mServiceHandler.sendMessage(msg);
        }
        @Override
        public void onUploadFinish(String projectId){
            final Message msg = mServiceHandler.obtainMessage(MSG_UPLOAD_PROJECT_COMPLETE);
            Bundle data = new Bundle();
            data.putString(DATA_PROJECT_ID, projectId);
            msg.setData(data);
            mServiceHandler.sendMessage(msg);
        }

        // Interface for PartialDownloadModel
        @Override
        public void onDownloadProgressUpdate(String projectId, int progress){
            final Message msg = mServiceHandler.obtainMessage(MSG_DOWNLOAD_PROJECT_UPDATE);
            Bundle data = new Bundle();
            data.putString(DATA_PROJECT_ID, projectId);
            data.putInt(DOWNLOAD_PROJECT_PROGRESS, progress);
            msg.setData(data);
            mServiceHandler.sendMessage(msg);
        }
        @Override
        public void onDownloadFail(File tempProjectFile, String projectId, int errorCode) {
            // A given temporary project file is deleted before the failure is posted; File.delete
            // removes a directory only when it is empty.
            if (tempProjectFile != null) {
                tempProjectFile.delete();
            }
            final Message msg = mServiceHandler.obtainMessage(MSG_DOWNLOAD_PROJECT_FAILED);
            Bundle data = new Bundle();
            data.putString(DATA_PROJECT_ID, projectId);
            msg.setData(data);
            mServiceHandler.sendMessage(msg);
        }
        @Override
        public void onDownloadFinish(String projectId){
            final Message msg = mServiceHandler.obtainMessage(MSG_DOWNLOAD_PROJECT_COMPLETE);
            Bundle data = new Bundle();
            data.putString(DATA_PROJECT_ID, projectId);
            msg.setData(data);
            mServiceHandler.sendMessage(msg);
        }
        // End of Interface for PartialDownloadModel

        @Override
        public String getAccessToken(){
            SharedPreferences prefs = getSharedPreferences("info", MODE_PRIVATE);
            String accessToken = prefs.getString("access_token", null);
            // The token comes from the injected cloud user and is sent as a Bearer token by the
            // credential and user-info requests.
            return kdanCloudUser.getAccessToken();
        }
        @Override
        public File getLocalProjectRoot() {
            return FileUtils.Companion.getNEW_PROJECT_FOLDER();
        }
        @Override
        public File getLocalDownloadRoot() {
            return FileUtils.Companion.getTEMP_DOWNLOAD_FOLDER();
        }
        @Override
        public void convertProjectKeyFiles(File myProjectSource, String myObjectId) {}
        @Override
        public String getKeyFileName(){
            return "noteledge.xml";
        }
        @Override
        public HashMap<String, String> getFileToMd5Map(File keyFile) {
            // The model gets the map that KeyFileReader parses from the key file.
            return new KeyFileReader(keyFile).getFileMap();
        }
        @Override
        public boolean updateKeyFile(File tempProjectFile) {
            // Success is whatever KeyFileUpdateAdapter.start reports for the downloaded temporary
            // project.
            return new KeyFileUpdateAdapter(tempProjectFile).start();
        }
        @Override
        public boolean delFile(File file) {
            return file.delete();
        }
        @Override
        public boolean renameFile(String filePath, String newFilePath) {
            return new File(filePath).renameTo(new File(newFilePath));
        }
        @Override
        public boolean setSyncFlag(File myProjectFile) {
            // Create a flag in LocalDownloadRootPath to indicate it is still in the progress of downloading
            boolean ret = true;
            // The flag is an empty file named after the project's own folder inside it.
            File tempProject = new File(myProjectFile, myProjectFile.getName());
            // For a project folder tmp/P1 the flag is tmp/P1/P1; the result is false both when the
            // flag already exists and when creating it fails, so callers cannot tell these apart.
            if (!tempProject.exists()) {
                try {
                    ret = tempProject.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    ret = false;
                }
            }else{
                ret = false;
            }
            return ret;
        }
        @Override
        public void removeSyncFlag(File myProjectFile) {
            // Remove the flag in LocalDownloadRootPath after downloading completely
            File tempProject = new File(myProjectFile, myProjectFile.getName());
            // Deletes the same flag that setSyncFlag creates; a missing flag is ignored.
            if (tempProject.exists()) tempProject.delete();
        }

        /* Functions for S3 partial upload/download */
        private void postTaskFailed(int what, String projectId) {
            // Posting to this handler sends the failure through the same FAILED case that model
            // failures use, which releases the busy entry on the service thread.
            final Message msg = obtainMessage(what);
            Bundle data = new Bundle();
            data.putString(DATA_PROJECT_ID, projectId);
            msg.setData(data);
            sendMessage(msg);
        }
        private void setLockValueProjectByProjectId (String projectId, boolean lockValue, String function){
            // Locking puts or overwrites the direction for the id; unlocking removes the entry,
            // and an id with no entry is left as is.
            if (lockValue == true) {
                DataSyncTasksList.put(projectId, function);
            }else {
                if (DataSyncTasksList.containsKey(projectId)){
                    DataSyncTasksList.remove(projectId);
                }
            }
        }
        private void doAfterCheckS3Client(refreshS3Client callback){
            // A null client triggers a credential fetch; once the client is set, every later task
            // reuses it as it is.
            if (s3Client == null) {
                updateS3ClientV3(callback);
            }else {
                if (callback != null) {
                    callback.refreshSuccess();
                }
            }
        }
        //update s3client by official api v3
        private void updateS3ClientV3(final refreshS3Client callback){

            String accessToken = getAccessToken();

            // The request runs on an IO thread and its result is delivered on the main thread, so
            // the callback and the transfer it starts run there.
            dataCenterV3Holder.getUserService().getUserCredential("Bearer " + accessToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<UserCredentialData>() {
                        @Override
                        public void onNext(UserCredentialData userCredentialData) {
                            if (userCredentialData!=null){
                                UserCredentialData.Data.Credentials credentialData = userCredentialData.getData().getCredentials();
                                initS3Client(credentialData.getAccessKeyId(),credentialData.getSecretAccessKey(),credentialData.getSessionToken());
                                // refreshSuccess runs only from onNext with non-null data. onError
                                // calls refreshFail, and onComplete calls nothing further.
                                if (callback != null && s3Client != null) {
                                    callback.refreshSuccess();
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.refreshFail();
                            }
                        }
                        @Override
                        public void onComplete() {
                        }
                    });
        }

        private AmazonS3Client initS3Client(String accessKey, String secretKey, String sessionToken){
            // The client is built from temporary session credentials and pinned to US East 1;
            // storing it in the static field is what makes doAfterCheckS3Client skip later
            // fetches.
            s3Client = new AmazonS3Client(new BasicSessionCredentials(accessKey, secretKey, sessionToken));
            s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
            return s3Client;
        }
        private void doAfterCheckUserFolder(final DoNextCallback callback) {
            SharedPreferences prefs = getSharedPreferences("info", MODE_PRIVATE);
            String accessToken = prefs.getString("access_token", null);
            // A null or empty folder name triggers a user-info fetch first, which stores the
            // fetched folder name, and the callback then gets the fetched data on the main thread.
            // Otherwise the callback gets null at once.
            if (userFolderName == null || "".equals(userFolderName)) {
                // Fetch the user info first, then continue
                dataCenterV3Holder.getUserService().getUserInfo("Bearer " + getAccessToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<UserInfoData>() {
                            @Override
                            public void onNext(UserInfoData userInfoData) {
                                // The fetched folder name is stored in the shared field, so a
                                // later START that carries no folder name skips this fetch.
                                userFolderName = userInfoData.getData().getFolderNameHash();
                                if (callback != null) {
                                    callback.doAfterTaskFinish(userInfoData.getData());
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                if (callback != null) {
                                    callback.doAfterTaskFinish(e);
                                }
                            }
                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                if (callback != null) {
                    // A null argument tells the caller that no fetch happened, so the download
                    // path keeps the folder name from its own START.
                    callback.doAfterTaskFinish(null);
                }
            }
        }
        private void downloadPartialProject(String myProjectName, String myProjectId, String myObjectId
                , String userFolderName, String myProjectVersion){
            // The userFolderName parameter shadows the field, so a download uses the value
            // captured from its own START message, or the fetched one when that had none.
            downloadModel = PartialDownloadModel.getInstance(s3Client, userFolderName, networkThreadPool, dataCenterV3Holder);
            // This handler is passed as the model's callback, so the model's progress, failure and
            // finish come back to handleMessage as posted messages.
            downloadModel.startAndGetErrorCode(this, myProjectName, myProjectId, myObjectId, myProjectVersion);
        }
        private void cancelDownloadPartialProject(String projectName, String projectId){
            // Cancel acts only on the model stored by the latest download start; before any
            // download it does nothing.
            if (downloadModel != null) {
                downloadModel.cancel(this, projectName, projectId);
            }
        }
        private void uploadPartialProject(String projectName, String projectId, double lastUpdateTime, String DataFormatVersion ){
            uploadModel = PartialUploadModel.getInstance(s3Client, userFolderName, networkThreadPool, dataCenterV3Holder);
            // lastUpdateTime is truncated to a long, so a version of 12.9 is sent as 12; the
            // remaining arguments are fixed values.
            uploadModel.startAndGetErrorCode(this, projectName, projectId, getPackageName(),
                    (long)lastUpdateTime, String.valueOf(1107130),
                    DataFormatVersion, "noteledge", "nl_series");

        }
        private void cancelUploadPartialProject(String projectName, String projectId){
            if (uploadModel != null) {
                uploadModel.cancel( projectId);
            }
        }
        /* End Functions for S3 partial upload/download */
    }

    /**
     * Runs on the main looper and turns messages from ServiceHandler into IServiceUiUpdater calls;
     * its codes are separate from ServiceHandler's, so the value 4 here does not collide with
     * MSG_DOWNLOAD_PROJECT_UPDATE.
     */
    private final class UIHandler extends Handler {
        protected static final int MSG_UI_DOWNLOAD_UPDATE = 0;
        protected static final int MSG_UPDATE_UI_DOWNLOAD_COMPLETE = 1;
        protected static final int MSG_UPDATE_UI_UPLOAD_COMPLETE = 2;
        protected static final int MSG_UI_UPLOAD_UPDATE = 4;

        public UIHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UI_DOWNLOAD_UPDATE:
                    updateUi(msg.getData().getString(DATA_PROJECT_ID), msg.getData().getInt(DOWNLOAD_PROJECT_PROGRESS));
                    break;
                case MSG_UPDATE_UI_DOWNLOAD_COMPLETE:
                    updateUi_downloadComplete(msg.getData().getString(DATA_PROJECT_ID));
                    break;
                case MSG_UPDATE_UI_UPLOAD_COMPLETE:
                    updateUi_updateComplete(msg.getData().getString(DATA_PROJECT_ID));
                    break;
                // Upload progress goes to the same listener method as download progress, so the
                // listener gets only the id and percentage.
                case MSG_UI_UPLOAD_UPDATE:
                    updateUi(msg.getData().getString(DATA_PROJECT_ID), msg.getData().getInt(UPLOAD_PROJECT_PROGRESS));
                    break;
                default:
                    break;
            }
        }

        /**
         * With no listener registered the update is dropped, and nothing is replayed when one
         * registers later.
         */
        private void updateUi(String projectId, int precentage) {
            if (uiCallback != null) {
                uiCallback.refreshUIFromDataSyncService(projectId, precentage);
            }
        }
        private void updateUi_downloadComplete(String projectId) {
            if (uiCallback != null) {
                uiCallback.refreshUIFromDataSyncService_downloadComplete(projectId);
            }
        }
        private void updateUi_updateComplete(String projectId) {
            if (uiCallback != null) {
                uiCallback.refreshUIFromDataSyncService_uploadComplete(projectId);
            }
        }
    }

}
