/*
 * Uses the same per-project controller scheme as the download model. startAndGetErrorCode checks
 * the key file, registers the project id and runs upload on the pool. upload compares the local
 * key file with the cloud's and opens a mission with the total size. It puts each selected file
 * into the mission's bucket and key prefix, then completes the mission. Data-centre calls go
 * through send on the worker thread with one shared OkHttp client, and a cancel removes the map
 * entry that the worker checks between steps. The outcome is reported once through onUploadFinish
 * or onUploadFail.
 */
package com.briribex.cloud.s3;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.briribex.cloud.apirequester.requestbuilders.BaseKdanRequestBuilder;
import com.briribex.cloud.apirequester.requestbuilders.datacenter.PostStartUploadMissionBuilder;
import com.briribex.cloud.apirequester.requestbuilders.datacenter.PutCompleteUploadMissionBuilder;
import com.briribex.cloud.apirequester.responses.BaseKdanData;
import com.briribex.cloud.apirequester.responses.datacenter.PostStartUploadMissionData;
import com.briribex.cloud.apirequester.responses.datacenter.PutCompleteUploadMissionData;
import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Uploads a project to the member's folder in S3, partially: only the files whose MD5 (from the
 * project's key file) differs from the copy in the cloud, then the key file, inside a data-centre
 * upload mission (started with the project's size, which the member's quota may refuse, and
 * completed with the project's name and version, which makes it a cloud file).
 */
public class PartialUploadModel {

    /** Error codes of an upload. */
    public static final int RESULT_SUCCESS = 0;
    public static final int ERROR_FILE_NOT_FOUND = 1;
    /**
     * Also covers any exception thrown during the upload, and a start or completion answered with
     * an unexpected status.
     */
    public static final int ERROR_NETWORK = 2;
    /** The member's cloud storage can't take the project: more space is needed. */
    public static final int ERROR_NOT_ENOUGH_SPACE = 3;
    public static final int ERROR_CANCELED = 4;
    public static final int ERROR_BUSY = 5;

    /** What a project upload needs from its host, and what it tells it. */
    public interface S3UploadInterface {
        void onUploadProgressUpdate(String projectId, int progress);

        void onUploadFail(String projectId, int errorCode);

        void onUploadFinish(String projectId);

        String getAccessToken();

        File getLocalProjectRoot();

        String getKeyFileName();

        /** The key file's list: file name in the project -> its MD5. */
        HashMap<String, String> getFileToMd5Map(File keyFile);
    }

    /**
     * Replaced by getInstance when another folder name is passed; the constructor is public, so
     * other instances can exist beside it.
     */
    protected static PartialUploadModel instance;

    /**
     * One OkHttp client is shared by every data-centre call of all instances, so its connection
     * pool is reused.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();

    protected AmazonS3Client s3;
    /** The member's folder in the bucket (the data centre's folder_name_hash). */
    protected final String uploadBucketName;
    protected final ExecutorService threadPool;
    /**
     * Project id -> controller of its upload, accessed only under this map's lock.
     */
    private final Map<String, ProjectTransferControllerObject> transfers = new HashMap<>();

    public PartialUploadModel(AmazonS3Client s3, String uploadBucketName, ExecutorService threadPool) {
        this.s3 = S3Support.configure(s3);
        this.uploadBucketName = uploadBucketName;
        this.threadPool = threadPool;
    }

    /**
     * The shared model of a member's folder: made again when the folder changes (another member
     * signed in), else only its S3 client is updated.
     */
    public static PartialUploadModel getInstance(AmazonS3Client s3, String userFolderName, ExecutorService threadPool,
                                                 DataCenterV3Holder dataCenterV3Holder) {
        // The folder name is compared through String.valueOf, so a null name is compared as
        // "null".
        if (instance == null || !String.valueOf(userFolderName).equals(instance.uploadBucketName)) {
            instance = new PartialUploadModel(s3, userFolderName, threadPool);
        } else {
            instance.updateS3client(s3);
        }
        return instance;
    }

    public void updateS3client(AmazonS3Client s3) {
        this.s3 = S3Support.configure(s3);
    }

    /** A hook for the app to adjust the completing call of an upload mission before it is sent. */
    protected void updateFinishCall(PutCompleteUploadMissionBuilder pcub) {
    }

    /**
     * Starts uploading the project folder {@code projectName} under the host's project root.
     *
     * @return 0 when the upload started (its outcome comes through the callback), else an error
     * code
     */
    public int startAndGetErrorCode(final S3UploadInterface callback, final String projectName, final String projectId,
                                    final String packageName, final long lastUpdateTime, final String appVersion,
                                    final String dataFormatVersion, final String appName, final String appSeries) {
        final File projectFolder = new File(callback.getLocalProjectRoot(), projectName);
        final File keyFile = new File(projectFolder, callback.getKeyFileName());
        // Without a key file the start is refused synchronously, before anything is registered.
        if (!keyFile.isFile()) return ERROR_FILE_NOT_FOUND;
        synchronized (transfers) {
            // A second start for a project that is still registered is refused with ERROR_BUSY.
            if (transfers.containsKey(projectId)) return ERROR_BUSY;
            transfers.put(projectId, new ProjectTransferControllerObject(new HashMap<>(), new HashMap<>()));
        }
        threadPool.execute(() -> {
            int result;
            try {
                result = upload(callback, projectFolder, keyFile, projectName, projectId, lastUpdateTime,
                        appVersion, dataFormatVersion, appName, appSeries);
            } catch (Exception e) {
                // Any exception, from S3, the data centre or reading files, becomes ERROR_NETWORK;
                // upload returns cancellation as a code instead.
                result = ERROR_NETWORK;
            }
            ProjectTransferControllerObject transfer;
            synchronized (transfers) {
                transfer = transfers.remove(projectId);
            }
            // A null entry means cancel already removed it, so even a completed upload is reported
            // as ERROR_CANCELED.
            if (transfer == null) result = ERROR_CANCELED;
            else transfer.releaseObject();
            if (result == RESULT_SUCCESS) callback.onUploadFinish(projectId);
            else callback.onUploadFail(projectId, result);
        });
        return RESULT_SUCCESS;
    }

    private int upload(S3UploadInterface callback, File projectFolder, File keyFile, String projectName, String projectId,
                       long lastUpdateTime, String appVersion, String dataFormatVersion, String appName, String appSeries)
            throws Exception {
        String keyFileName = callback.getKeyFileName();
        HashMap<String, String> localFiles = callback.getFileToMd5Map(keyFile);
        // The cloud key file is read from the member folder and project id in the shared bucket; a
        // project new to the cloud gives an empty map, so every listed file is uploaded.
        HashMap<String, String> cloudFiles = cloudFileMap(callback, uploadBucketName + "/" + projectId + "/" + keyFileName);

        // The changed files, then the key file last, so the cloud's key file lists only what is there.
        Map<String, File> toUpload = new java.util.LinkedHashMap<>();
        long size = 0;
        for (Map.Entry<String, String> entry : localFiles.entrySet()) {
            File file = new File(projectFolder, entry.getKey());
            // A listed file is chosen when it exists and its MD5 is absent or different in the
            // cloud list: local {a:m1, b:m2} with cloud {a:m1} selects b, and the size is b's
            // length plus the key file's.
            if (file.isFile() && !entry.getValue().equals(cloudFiles.get(entry.getKey()))) {
                toUpload.put(entry.getKey(), file);
                size += file.length();
            }
        }
        // The key file is always added, so toUpload is never empty.
        toUpload.put(keyFileName, keyFile);
        size += keyFile.length();

        PostStartUploadMissionData mission = new PostStartUploadMissionData();
        // The byte total is sent as a string; 402 means the quota refuses it, and anything but 201
        // with a mission id is a network error.
        int code = send(new PostStartUploadMissionBuilder(callback.getAccessToken(), projectId, String.valueOf(size),
                PostStartUploadMissionBuilder.UPLOAD_AS_APP_FILE), mission);
        if (code == HttpURLConnection.HTTP_PAYMENT_REQUIRED) return ERROR_NOT_ENOUGH_SPACE;
        if (code != 201 || mission.getMissionId() == null) return ERROR_NETWORK;

        ProjectTransferControllerObject transfer;
        // Files are marked -2 before any transfer; a missing entry means cancel came while the
        // mission was being started.
        synchronized (transfers) {
            transfer = transfers.get(projectId);
            if (transfer == null) return ERROR_CANCELED;
            for (String name : toUpload.keySet()) transfer.taskResult.put(name, -2);
        }
        int done = 0;
        for (Map.Entry<String, File> entry : toUpload.entrySet()) {
            // Objects go to the bucket and key the mission returned, not to S3Support.BUCKET; the
            // key is plain concatenation, so mission key k and file a give ka.
            final String objectKey = mission.getKey() + entry.getKey();
            final File file = entry.getValue();
            BaseTransferS3ObjectTask task = new BaseTransferS3ObjectTask(entry.getKey(), () -> {
                s3.putObject(mission.getBucket(), objectKey, file);
                return RESULT_SUCCESS;
            }) {
            };
            // The task is registered before it runs so that cancelRemainTasks can reach it; a null
            // task list is read as cancellation.
            synchronized (transfers) {
                if (transfer.taskList == null) return ERROR_CANCELED;
                transfer.taskList.put(entry.getKey(), task);
            }
            // Runs on this worker thread; a task cancelled before or during its run surfaces from
            // get as CancellationException, and a failed putObject as ExecutionException.
            task.run();
            int result;
            try {
                result = task.get();
            } catch (java.util.concurrent.CancellationException e) {
                return ERROR_CANCELED;
            } catch (java.util.concurrent.ExecutionException e) {
                return ERROR_NETWORK;
            }
            synchronized (transfers) {
                if (transfer.taskList == null) return ERROR_CANCELED;
                transfer.updateResultsWhenTaskFinish(entry.getKey(), result);
            }
            done++;
            // Percentage of files done, rounded down; the divisor is at least 1 because of the key
            // file, and 3 entries report 33, 66 and 100.
            callback.onUploadProgressUpdate(projectId, done * 100 / toUpload.size());
        }

        PutCompleteUploadMissionBuilder complete = new PutCompleteUploadMissionBuilder(callback.getAccessToken(), mission.getMissionId())
                .setProjectName(projectName)
                .setVersion(String.valueOf(lastUpdateTime))
                .setCurrentAppVersion(appVersion)
                .setDataFormatVersion(dataFormatVersion)
                .setProjectCreateAtNow();
        // These fields go straight into the form map after the setters and before the hook, so a
        // subclass sees them and may override them.
        complete.getEncodedFormMap().put("app_name", appName);
        complete.getEncodedFormMap().put("app_series", appSeries);
        updateFinishCall(complete);
        // Last cancellation check: once the completion is sent, a later cancel changes only the
        // reported result.
        synchronized (transfers) {
            if (!transfers.containsKey(projectId)) return ERROR_CANCELED;
        }
        code = send(complete, new PutCompleteUploadMissionData());
        if (code == HttpURLConnection.HTTP_PAYMENT_REQUIRED) return ERROR_NOT_ENOUGH_SPACE;
        // Success is only the builder's own success code; 402 here also maps to
        // ERROR_NOT_ENOUGH_SPACE.
        return code == complete.getSuccessHttpCode() ? RESULT_SUCCESS : ERROR_NETWORK;
    }

    /** The cloud copy's key file list, empty when the project is not in the cloud yet. */
    private HashMap<String, String> cloudFileMap(S3UploadInterface callback, String objectKey) throws Exception {
        // The key file is fetched into a file in the default temporary folder, and the finally
        // block deletes it on every path, including the empty-map return.
        File temp = File.createTempFile("cloud-key", ".xml");
        try {
            try {
                S3Object object = s3.getObject(S3Support.BUCKET, objectKey);
                try (InputStream in = object.getObjectContent(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
            } catch (AmazonServiceException e) {
                // Only a 404 means the project has no cloud copy; other service errors propagate
                // and end the upload as ERROR_NETWORK.
                if (e.getStatusCode() == 404) return new HashMap<>();
                throw e;
            }
            return callback.getFileToMd5Map(temp);
        } finally {
            temp.delete();
        }
    }

    /** Sends a request of the data centre; its answer is read into data. Returns the HTTP code. */
    static int send(BaseKdanRequestBuilder builder, BaseKdanData data) throws Exception {
        // Executes synchronously on the calling thread; try-with-resources closes the response.
        try (Response response = okHttpClient.newCall(builder.buildRequest()).execute()) {
            // An absent or empty body is parsed as {}, so setResponseByJson always gets an object
            // along with the code; a body that is not JSON throws, which the worker reports as
            // ERROR_NETWORK.
            String body = response.body() == null ? "" : response.body().string();
            data.setResponseByJson(response.code(), new JSONObject(body.isEmpty() ? "{}" : body));
            // The HTTP code is returned whatever the body held; callers decide success from it.
            return response.code();
        }
    }

    /**
     * Cancels the upload of a project: the transfers still to come are dropped and the host is told
     * the upload failed (canceled).
     */
    public void cancel(String projectId) {
        ProjectTransferControllerObject transfer;
        synchronized (transfers) {
            // Removing the entry is what the worker's checkpoints and its final removal detect;
            // pending tasks are cancelled outside the lock, and an unregistered project is
            // ignored.
            transfer = transfers.remove(projectId);
        }
        if (transfer != null) transfer.cancelRemainTasks();
    }
}
