/*
 * One model per member folder keeps a map from project id to a transfer controller, which serves
 * both as the busy marker and as the cancellation signal. startAndGetErrorCode registers the entry
 * and hands download to the thread pool. download fetches the cloud key file and copies or fetches
 * each listed file in turn on that worker thread. It then swaps the assembled folder into the
 * project root. cancel removes the entry, and the worker reads a missing entry or a null task list
 * as cancellation at each checkpoint, then reports the outcome once through onDownloadFinish or
 * onDownloadFail.
 */
package com.briribex.cloud.s3;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3Object;
import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

/**
 * Downloads a cloud project from the member's folder in S3, partially: the cloud's key file says
 * which files the project has; those the local copy already holds with the same MD5 are copied
 * from it, the others downloaded. The project is put together in the host's download folder
 * (marked by a sync flag while it is incomplete) and then replaces the local copy.
 */
public class PartialDownloadModel {

    /**
     * Result codes; 2, 4 and 5 have the same values as in PartialUploadModel, and 0 means success.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_CANCELED = 4;
    public static final int ERROR_BUSY = 5;
    public static final int ERROR_LOCAL_FILE = 6;

    /** What a project download needs from its host, and what it tells it. */
    public interface S3DownloadInterface {
        void onDownloadProgressUpdate(String projectId, int progress);

        void onDownloadFail(File tempProjectFile, String projectId, int errorCode);

        void onDownloadFinish(String projectId);

        String getAccessToken();

        File getLocalProjectRoot();

        File getLocalDownloadRoot();

        /** Lets the host adapt the downloaded key files of the cloud object. */
        void convertProjectKeyFiles(File myProjectSource, String myObjectId);

        String getKeyFileName();

        /** The key file's list: file name in the project -> its MD5. */
        HashMap<String, String> getFileToMd5Map(File keyFile);

        /** Brings the downloaded project's key file up to date; false when it can't. */
        boolean updateKeyFile(File tempProjectFile);

        boolean delFile(File file);

        boolean renameFile(String filePath, String newFilePath);

        /** Marks the project folder as still downloading; false when it is already marked. */
        boolean setSyncFlag(File myProjectFile);

        void removeSyncFlag(File myProjectFile);
    }

    /**
     * Replaced whole by getInstance when another folder name is passed; a fresh model starts with
     * an empty transfer map.
     */
    private static PartialDownloadModel instance;

    protected AmazonS3Client s3;
    protected final String userFolderName;
    protected final ExecutorService threadPool;
    protected final DataCenterV3Holder dataCenterV3Holder;
    /**
     * Project id -> controller of its download; every access holds this map's lock, and an entry
     * exists from a successful start until the worker ends or cancel removes it.
     */
    private final Map<String, ProjectTransferControllerObject> transfers = new HashMap<>();

    protected PartialDownloadModel(AmazonS3Client s3, String userFolderName, ExecutorService threadPool,
                                   DataCenterV3Holder dataCenterV3Holder) {
        this.s3 = S3Support.configure(s3);
        this.userFolderName = userFolderName;
        this.threadPool = threadPool;
        this.dataCenterV3Holder = dataCenterV3Holder;
    }

    /**
     * The shared model of a member's folder: made again when the folder changes, else only its S3
     * client is updated.
     */
    public static PartialDownloadModel getInstance(AmazonS3Client s3, String userFolderName, ExecutorService threadPool,
                                                   DataCenterV3Holder dataCenterV3Holder) {
        // String.valueOf turns a null folder name into "null", so the comparison itself never
        // throws; a matching name keeps the model and its running transfers and swaps only the
        // client.
        if (instance == null || !String.valueOf(userFolderName).equals(instance.userFolderName)) {
            instance = new PartialDownloadModel(s3, userFolderName, threadPool, dataCenterV3Holder);
        } else {
            instance.s3 = S3Support.configure(s3);
        }
        return instance;
    }

    /**
     * Starts downloading the cloud project into the project folder {@code projectName}.
     *
     * @return 0 when the download started (its outcome comes through the callback), else an error
     * code
     */
    public int startAndGetErrorCode(final S3DownloadInterface callback, final String projectName, final String projectId,
                                    final String objectId, final String projectVersion) {
        // The project is assembled under the download root, not the project root, so an unfinished
        // copy never overwrites the local project.
        final File tempProject = new File(callback.getLocalDownloadRoot(), projectName);
        synchronized (transfers) {
            // A second start for a project that is still registered is refused with ERROR_BUSY.
            if (transfers.containsKey(projectId)) return ERROR_BUSY;
            transfers.put(projectId, new ProjectTransferControllerObject(new HashMap<>(), new HashMap<>()));
        }
        threadPool.execute(() -> {
            int result;
            try {
                result = download(callback, tempProject, projectName, projectId, objectId);
            } catch (CancellationException e) {
                result = ERROR_CANCELED;
            } catch (Exception e) {
                result = ERROR_NETWORK;
            }
            ProjectTransferControllerObject transfer;
            // Removing the entry ends the busy state, so the project can be started again even
            // before the callbacks below run.
            synchronized (transfers) {
                transfer = transfers.remove(projectId);
            }
            // A null entry means cancel already removed it, so even a completed download is
            // reported as ERROR_CANCELED; otherwise this worker releases the controller.
            if (transfer == null) result = ERROR_CANCELED;
            else transfer.releaseObject();
            if (result == RESULT_SUCCESS) {
                callback.onDownloadFinish(projectId);
            } else {
                // On any failure the partial folder is deleted before onDownloadFail, so the file
                // handed to the host no longer holds the incomplete project.
                deleteFolder(callback, tempProject);
                callback.onDownloadFail(tempProject, projectId, result);
            }
        });
        return RESULT_SUCCESS;
    }

    private int download(S3DownloadInterface callback, File tempProject, String projectName, String projectId,
                         String objectId) throws Exception {
        // Every object of the project sits under the member folder and project id: folder f and
        // project p give keys f/p/name.
        String prefix = userFolderName + "/" + projectId + "/";
        String keyFileName = callback.getKeyFileName();
        // Leftovers of an earlier attempt are cleared first; a failing mkdirs or a folder already
        // carrying the sync flag both end as ERROR_LOCAL_FILE.
        deleteFolder(callback, tempProject);
        if (!tempProject.mkdirs() || !callback.setSyncFlag(tempProject)) return ERROR_LOCAL_FILE;

        // The cloud key file is saved straight into the new folder, so it becomes the downloaded
        // project's key file and lists what the loop must fill in.
        File cloudKeyFile = new File(tempProject, keyFileName);
        get(prefix + keyFileName, cloudKeyFile);
        HashMap<String, String> cloudFiles = callback.getFileToMd5Map(cloudKeyFile);
        File localProject = new File(callback.getLocalProjectRoot(), projectName);
        File localKeyFile = new File(localProject, keyFileName);
        // Without a local key file the map is empty, so every file is downloaded.
        HashMap<String, String> localFiles = localKeyFile.isFile() ? callback.getFileToMd5Map(localKeyFile) : new HashMap<>();

        ProjectTransferControllerObject transfer;
        // Every listed file is marked -2 before any transfer starts; a missing entry here means
        // cancel came while the key file was being fetched.
        synchronized (transfers) {
            transfer = transfers.get(projectId);
            if (transfer == null) return ERROR_CANCELED;
            for (String name : cloudFiles.keySet()) transfer.taskResult.put(name, -2);
        }
        int done = 0;
        for (Map.Entry<String, String> entry : cloudFiles.entrySet()) {
            final File target = new File(tempProject, entry.getKey());
            final File local = new File(localProject, entry.getKey());
            // A file is copied from the local project only when it exists there and its local MD5
            // equals the cloud's: cloud {a:m1, b:m2} with local {a:m1, b:m3} copies a and
            // downloads b.
            final boolean unchanged = local.isFile() && entry.getValue().equals(localFiles.get(entry.getKey()));
            BaseTransferS3ObjectTask task = new BaseTransferS3ObjectTask(entry.getKey(), () -> {
                if (unchanged) copy(new FileInputStream(local), target);
                else get(prefix + entry.getKey(), target);
                return RESULT_SUCCESS;
            }) {
            };
            // The task is registered before it runs so that cancelRemainTasks can reach it; a null
            // task list is read as cancellation.
            synchronized (transfers) {
                if (transfer.taskList == null) return ERROR_CANCELED;
                transfer.taskList.put(entry.getKey(), task);
            }
            // The task runs on this worker thread, so files are moved one at a time in the map's
            // order; get only collects the result or the failure it ended with.
            task.run();
            int result = task.get();
            synchronized (transfers) {
                if (transfer.taskList == null) return ERROR_CANCELED;
                transfer.updateResultsWhenTaskFinish(entry.getKey(), result);
            }
            done++;
            // Progress is the percentage of files done, rounded down: with 3 files it reports 33,
            // 66 and 100.
            callback.onDownloadProgressUpdate(projectId, done * 100 / Math.max(1, cloudFiles.size()));
        }

        callback.convertProjectKeyFiles(tempProject, objectId);
        // The sync flag comes off only after the key file update succeeds; a failure leaves the
        // flag on, and the worker deletes the folder.
        if (!callback.updateKeyFile(tempProject)) return ERROR_LOCAL_FILE;
        callback.removeSyncFlag(tempProject);
        // Last cancellation check: after it the swap goes ahead, and a later cancel changes only
        // the reported result.
        synchronized (transfers) {
            if (!transfers.containsKey(projectId)) return ERROR_CANCELED;
        }
        // The current project is moved aside as name.old in the download root, so a failed rename
        // can put it back; a stale .old folder is deleted first.
        File oldProject = new File(callback.getLocalDownloadRoot(), projectName + ".old");
        deleteFolder(callback, oldProject);
        if (localProject.exists() && !callback.renameFile(localProject.getPath(), oldProject.getPath())) {
            return ERROR_LOCAL_FILE;
        }
        // Makes sure the project root exists before the new folder is renamed into it.
        localProject.getParentFile().mkdirs();
        // If moving the new folder in fails, the old project is renamed back, and the worker then
        // deletes the new folder and reports ERROR_LOCAL_FILE.
        if (!callback.renameFile(tempProject.getPath(), localProject.getPath())) {
            if (oldProject.exists()) callback.renameFile(oldProject.getPath(), localProject.getPath());
            return ERROR_LOCAL_FILE;
        }
        // The previous copy is removed only after a successful swap.
        deleteFolder(callback, oldProject);
        return RESULT_SUCCESS;
    }

    /**
     * Reads the object from the shared bucket; copy closes its content stream when it is done.
     */
    private void get(String objectKey, File target) throws Exception {
        S3Object object = s3.getObject(S3Support.BUCKET, objectKey);
        copy(object.getObjectContent(), target);
    }

    /**
     * Creates the target's parent folders, then streams through an 8 KB buffer; both streams are
     * closed even on failure.
     */
    private static void copy(InputStream source, File target) throws Exception {
        target.getParentFile().mkdirs();
        try (InputStream in = source; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                // Checked between reads, so an interrupted thread stops after at most one more
                // buffer and leaves a partly written file.
                if (Thread.currentThread().isInterrupted()) throw new CancellationException();
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Deletes depth first, children before their folder. listFiles gives null for a plain file or
     * a missing path, so the method also removes single files and ignores absent ones. Each
     * deletion goes through the host's delFile.
     */
    private static void deleteFolder(S3DownloadInterface callback, File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) deleteFolder(callback, child);
        }
        if (folder.exists()) callback.delFile(folder);
    }

    /**
     * Cancels the download of a project: the transfers still to come are dropped, the incomplete
     * copy is removed and the host is told the download failed (canceled).
     */
    public void cancel(S3DownloadInterface callback, String projectName, String projectId) {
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
