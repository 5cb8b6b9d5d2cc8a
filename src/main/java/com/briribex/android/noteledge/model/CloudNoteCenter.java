/*
 * Keeps the app-wide list of cloud notes and tells registered listeners about changes.
 * parseCloudNotes rebuilds the list from server file metadata, sets a cloudState on each local
 * note from KMNoteStore and on each cloud note by comparing cloud versions under the same project
 * ID, sorts, and notifies update listeners. Download and cancel requests become Messages sent to
 * MainActivity.serviceHandler. Listener lists are CopyOnWriteArrayLists, so a listener may
 * unregister during a notification, but the notes list is a plain ArrayList shared with every
 * caller of getCloudNotes.
 */
package com.briribex.android.noteledge.model;

import android.os.Bundle;
import android.os.Message;

import com.briribex.android.noteledge.screen.stickerstore.tool.ComparatorKMNote;
import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.android.noteledge.utils.utilities.DataSyncService;
import com.briribex.cloud.retrofit.datacenter.v3.file.data.MutiFileInfoData;
import com.briribex.cloud.tool.Out;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.koin.java.KoinJavaComponent;

public class CloudNoteCenter {
    private static CloudNoteCenter ourInstance = new CloudNoteCenter();

    /**
     * Sort method values (0 to 2) and sort order values (10, 11) are independent settings, both
     * read by sort().
     */
    public final static int SORT_BY_TITLE            = 0;
    public final static int SORT_BY_CREATED_DATE     = 1;
    public final static int SORT_BY_MODIFIED_DATE    = 2;
    public final static int SORT_ASCENDING           = 10;
    public final static int SORT_DESCENDING          = 11;

    /**
     * Update listeners hear onCloudNoteSync at the end of each parseCloudNotes.
     */
    public interface CloudNoteUpdateListener {
        void onCloudNoteSync();
    }

    public interface CloudNoteChangedListener {
        void onNoteSortChanged();

        void onNoteDelete();

        void onNoteShare();

        void onNoteDownloadBegin();

        void onNoteDownloadRefresh(int progress);

        void onNoteDownloadFinish();

        void onNoteDownloadCancel(KMNote cancelNote);
    }


    public interface CloudNoteSearchListener {
        void onNoteSearch(ArrayList<KMNote> searchNotesResult);
    }

    private int sortMethod = SORT_BY_TITLE;
    private int sortOrder = SORT_ASCENDING;
    private ArrayList<KMNote> cloudNotes = new ArrayList<>();

    private List<CloudNoteUpdateListener> cloudNoteUpdateListeners = new CopyOnWriteArrayList<>();
    private List<CloudNoteChangedListener> cloudNoteChangedListeners = new CopyOnWriteArrayList<>();
    private List<CloudNoteSearchListener> cloudNoteSearchListeners = new CopyOnWriteArrayList<>();

    /**
     * Resolved from Koin when the singleton is built at class load, so Koin must be started before
     * CloudNoteCenter is first touched.
     */
    private KMNoteStore kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);

    // Public method
    public static CloudNoteCenter getInstance() {
        return ourInstance;
    }

    public void registerCloudNoteUpdateObserve(CloudNoteUpdateListener cloudNoteUpdateListener) {
        // The contains check, which uses equals, keeps a listener from being registered twice;
        // unregistering one that was never added does nothing.
        if (!cloudNoteUpdateListeners.contains(cloudNoteUpdateListener)) {
            cloudNoteUpdateListeners.add(cloudNoteUpdateListener);
        }
    }

    public void unregisterCloudNoteUpdateObserve(CloudNoteUpdateListener cloudNoteUpdateListener) {
        cloudNoteUpdateListeners.remove(cloudNoteUpdateListener);
    }

    public void registerCloudNoteChangedObserve(CloudNoteChangedListener cloudNoteChangedListener) {
        if (!cloudNoteChangedListeners.contains(cloudNoteChangedListener)) {
            cloudNoteChangedListeners.add(cloudNoteChangedListener);
        }
    }

    public void unregisterCloudNoteChangedObserve(CloudNoteChangedListener cloudNoteChangedListener) {
        cloudNoteChangedListeners.remove(cloudNoteChangedListener);
    }

    public void registerCloudNoteSearchObserve(CloudNoteSearchListener cloudNoteSearchListener) {
        if (!cloudNoteSearchListeners.contains(cloudNoteSearchListener)) {
            cloudNoteSearchListeners.add(cloudNoteSearchListener);
        }
    }

    public void unregisterCloudNoteSearchObserve(CloudNoteSearchListener cloudNoteSearchListener) {
        cloudNoteSearchListeners.remove(cloudNoteSearchListener);
    }


    // Observe pattern
    public void onCloudNoteSync() {
        // Iteration runs over a snapshot of the listener list, and listeners are called on the
        // caller's thread.
        for (CloudNoteUpdateListener cloudNoteUpdateListener : cloudNoteUpdateListeners) {
            cloudNoteUpdateListener.onCloudNoteSync();
        }
    }

    public void onNoteSortChanged() {
        for (CloudNoteChangedListener cloudNoteChangedListener : cloudNoteChangedListeners) {
            cloudNoteChangedListener.onNoteSortChanged();
        }
    }

    public void onNoteDelete() {
        for (CloudNoteChangedListener cloudNoteChangedListener : cloudNoteChangedListeners) {
            cloudNoteChangedListener.onNoteDelete();
        }
    }

    public void onNoteShare() {
        for (CloudNoteChangedListener cloudNoteChangedListener : cloudNoteChangedListeners) {
            cloudNoteChangedListener.onNoteShare();
        }
    }

    public void onNoteDownloadBegin() {
        for (CloudNoteChangedListener cloudNoteChangedListener : cloudNoteChangedListeners) {
            cloudNoteChangedListener.onNoteDownloadBegin();
        }
    }

    public void onNoteDownloadRefresh(int progress) {
        for (CloudNoteChangedListener cloudNoteChangedListener : cloudNoteChangedListeners) {
            cloudNoteChangedListener.onNoteDownloadRefresh(progress);
        }
    }

    public void onNoteDownloadFinish() {
        for (CloudNoteChangedListener cloudNoteChangedListener : cloudNoteChangedListeners) {
            cloudNoteChangedListener.onNoteDownloadFinish();
        }
    }

    public void onNoteCancelDownload(KMNote cancelNote) {
        for (CloudNoteChangedListener cloudNoteChangedListener : cloudNoteChangedListeners) {
            cloudNoteChangedListener.onNoteDownloadCancel(cancelNote);
        }
    }

    public void onNoteSearch(ArrayList<KMNote> searchNotesResult) {
        for (CloudNoteSearchListener cloudNoteSearchListener : cloudNoteSearchListeners) {
            cloudNoteSearchListener.onNoteSearch(searchNotesResult);
        }
    }

    public ArrayList<KMNote> getCloudNotes() {
        // Returns the live list, not a copy, so later sorting, deleting and parsing change what
        // earlier callers hold.
        return cloudNotes;
    }

    public ArrayList<KMNote> parseCloudNotes(MutiFileInfoData mutiFileInfoData) {
        // The list is emptied on every parse and fresh KMNote objects are built, so transmission
        // progress set on earlier objects does not carry over.
        cloudNotes.clear();
        for (MutiFileInfoData.File file : mutiFileInfoData.getData()) {
            KMNote cloudNote = new KMNote();
            cloudNote.setProjectID(file.getProjectId());
            cloudNote.setObjectID(String.valueOf(file.getId()));
            cloudNote.setProjectType(KMNote.PROJECT_TYPE_NOTE);
            cloudNote.setTitle(file.getProjectName());
            // A missing or unparseable timestamp leaves the calendar at the current time, so the
            // note's creation date falls back to now.
            GregorianCalendar time = parse3339ToGregorianCalendar(file.getProjectCreatedAt());
            time.setGregorianChange(new Date());
            cloudNote.setCreateDate(time.getTime());
            // Without a version, the note keeps KMNote's initial cloud version.
            if (file.getVersion()!=null && !file.getVersion().equals("null")) {
                cloudNote.setCloudVersion(file.getVersion().intValue());
            }
            cloudNote.setNoteSize(file.getSize());
            cloudNote.setCoverPreviewURL((String)( file.getThumbnailUrl().get("cover")));
            cloudNotes.add(cloudNote);
        }

        // Order matters: both status passes need the full new list, sort() then fires
        // onNoteSortChanged, and onCloudNoteSync comes last with the sorted list.
        updateLocalProjectStatus();
        updateCloudProjectStatus();
        sort();
        onCloudNoteSync();
        return cloudNotes;
    }

    /**
     * Gives each local note a cloudState by comparing its cloud version with that of the cloud
     * note sharing its project ID. The state is 10 when they are equal, 8 when the local one is
     * higher, 7 when the cloud one is higher, and 9 when no cloud note has that ID. With cloud
     * version 3 and local 5, the local note gets 8. If several cloud notes share an ID, the last
     * one in the list decides.
     */
    private void updateLocalProjectStatus() {
        ArrayList<String> cloudNoteProjectIDs = new ArrayList<String>();
        for (KMNote cloudNote : cloudNotes) {
            cloudNoteProjectIDs.add(cloudNote.getProjectID());
        }

        for (KMNote localNote : kmNoteStore.getAllNotes()) {
            if (cloudNoteProjectIDs.contains(localNote.getProjectID())) {
                for (KMNote cloudNote : cloudNotes) {
                    if (cloudNote.getProjectID().equals(localNote.getProjectID())) {
                        if (cloudNote.getCloudVersion() == localNote.getCloudVersion()) {
                            localNote.cloudState = 10;
                        } else if (cloudNote.getCloudVersion() < localNote.getCloudVersion()) {
                            localNote.cloudState = 8;
                        } else if (cloudNote.getCloudVersion() > localNote.getCloudVersion()) {
                            localNote.cloudState = 7;
                        }else if(cloudNote.getCloudVersion() == 0){
                            localNote.cloudState = 8;
                        }
                    }
                }
            } else {
                localNote.cloudState = 9;
            }
        }
    }

    /**
     * Same comparison from the cloud side, using the same 10, 8 and 7 codes and 6 when no local
     * note has the project ID; local 5 against cloud 3 also gives 8.
     */
    private void updateCloudProjectStatus() {
        ArrayList<String> localProjectIDs = new ArrayList<String>();
        for (KMNote localNote : kmNoteStore.getAllNotes()) {
            localProjectIDs.add(localNote.getProjectID());
        }

        for (KMNote cloudNote : cloudNotes) {
            if (localProjectIDs.contains(cloudNote.getProjectID())) {
                for (KMNote localNote : kmNoteStore.getAllNotes()) {
                    if (cloudNote.getProjectID().equals(localNote.getProjectID())) {
                        if (cloudNote.getCloudVersion() == localNote.getCloudVersion()) {
                            cloudNote.cloudState = 10;
                        } else if (localNote.getCloudVersion() > cloudNote.getCloudVersion()) {
                            cloudNote.cloudState = 8;
                        } else if (localNote.getCloudVersion() < cloudNote.getCloudVersion()) {
                            cloudNote.cloudState = 7;
                        }else if(cloudNote.getCloudVersion() == 0){
                            cloudNote.cloudState = 8;
                        }
                    }
                }
            } else {
                cloudNote.cloudState = 6;
            }
        }
    }

    /**
     * Search cloud notes by title
     */
    public void searchNote(String text) {
        // Case-insensitive substring match on each title, where an empty text matches every note.
        // Results go to search listeners instead of being returned, and text must not be null.
        ArrayList<KMNote> searchNotesResult = new ArrayList<KMNote>();
        text = text.toLowerCase();
        for (KMNote kmNote : cloudNotes) {
            // Get noteTitle without suffix
            String noteTitle = FileUtils.removeExtension(kmNote.getTitle());
            if (noteTitle.toLowerCase().contains(text)) {
                searchNotesResult.add(kmNote);
            }
        }
        onNoteSearch(searchNotesResult);
    }

    public void deleteNote(KMNote deleteKMNote) {
        ArrayList<KMNote> deleteKMNotes = new ArrayList<>();
        deleteKMNotes.add(deleteKMNote);
        deleteNote(deleteKMNotes);
    }

    /**
     * Delete selected note
     */
    public void deleteNote(ArrayList<KMNote> deleteKMNotes) {
        for (KMNote kmNote : deleteKMNotes) {
            // Removal uses equals and only touches the in-memory list; notes not in it are
            // ignored, and onNoteDelete fires once for the whole batch.
            cloudNotes.remove(kmNote);
        }
        onNoteDelete();
    }

    public void downloadNote(KMNote downloadKMNote, String userFolderName) {
        ArrayList<KMNote> downloadKMNotes = new ArrayList<>();
        downloadKMNotes.add(downloadKMNote);
        downloadNote(downloadKMNotes, userFolderName);
    }

    public void downloadNote(ArrayList<KMNote> downloadKMNotes, String userFolderName) {
        for (KMNote downloadNote : downloadKMNotes) {
            // Notes without a project ID are skipped, yet onNoteDownloadBegin below fires once
            // even if none were queued.
            if (downloadNote.getProjectID() != null) {
                // MainActivity.serviceHandler must be non-null here, or obtainMessage throws.
                DataSyncService.ServiceHandler serviceHandler = MainActivity.serviceHandler;
                // Each note is marked as downloading before its start message is queued.
                downloadNote.setTransmissionState(KMNote.TRANSMISSION_STATE_DOWNLOAD);
                Message msg = serviceHandler.obtainMessage(DataSyncService.MSG_DOWNLOAD_PROJECT_START);
                Bundle bundle = new Bundle();
                bundle.putString("projectName", downloadNote.getTitle());
                bundle.putString("projectId", downloadNote.getProjectID());
                bundle.putString("objectId", downloadNote.getObjectID());
                bundle.putString("userFolderName", userFolderName);
                bundle.putString("projectCloudVersion", String.valueOf(downloadNote.getCloudVersion()));
                msg.setData(bundle);
                serviceHandler.sendMessage(msg);
            }
        }
        onNoteDownloadBegin();
    }

    /**
     * Queues MSG_PROJECT_CANCEL with the project name and ID. Listeners are told right away, before the
     * service handles the message.
     */
    public void cancelDownloadNote(KMNote cancelDownloadNote) {
        DataSyncService.ServiceHandler serviceHandler = MainActivity.serviceHandler;
        Message msg = serviceHandler.obtainMessage(DataSyncService.MSG_PROJECT_CANCEL);
        Bundle bundle = new Bundle();
        bundle.putString("projectName", cancelDownloadNote.getTitle());
        bundle.putString("projectId", cancelDownloadNote.getProjectID());
        msg.setData(bundle);
        serviceHandler.sendMessage(msg);
        onNoteCancelDownload(cancelDownloadNote);
    }

    public void refreshDownloadNoteProgress(String downloadProjectId, int progress) {
        // Every cloud note with a matching project ID gets the progress and triggers one refresh
        // notification; a note with a null project ID makes the equals call throw.
        for (KMNote kmNote : cloudNotes) {
            if (kmNote.getProjectID().equals(downloadProjectId)) {
                kmNote.setTransmissionProgress(progress);
                onNoteDownloadRefresh(progress);
            }
        }
    }

    /**
     * Setters only store the value and return this for chaining; nothing is re-sorted until sort()
     * is called.
     */
    public CloudNoteCenter setSortMethod(int sortMethod) {
        this.sortMethod = sortMethod;
        return this;
    }

    public CloudNoteCenter setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public int getSortMethod() {
        return this.sortMethod;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void sort() {
        // Starting with comparator 1 means an unrecognized sortMethod sorts like SORT_BY_TITLE.
        ComparatorKMNote comparatorKMNote = new ComparatorKMNote(1);

        switch (sortMethod) {
            case SORT_BY_TITLE:
                comparatorKMNote = new ComparatorKMNote(1);
                break;
            case SORT_BY_CREATED_DATE:
                comparatorKMNote = new ComparatorKMNote(4);
                break;
            case SORT_BY_MODIFIED_DATE:
                comparatorKMNote = new ComparatorKMNote(3);
                break;
        }

        // An unrecognized sortOrder leaves the list unsorted, but onNoteSortChanged still fires.
        switch (sortOrder) {
            case SORT_ASCENDING:
                Collections.sort(getCloudNotes(), comparatorKMNote);
                break;
            case SORT_DESCENDING:
                // Descending is an ascending sort reversed, so notes that compare equal also come
                // out in reverse order.
                Collections.sort(getCloudNotes(), comparatorKMNote);
                Collections.reverse(getCloudNotes());
                break;
        }

        onNoteSortChanged();
    }

    /**
     * Parse ISO8601 time to GregorianCalendar
     */
    private GregorianCalendar parse3339ToGregorianCalendar(String timeString) {
        // Picks the pattern with milliseconds when the string contains a dot. The trailing Z is a
        // literal, so only UTC strings ending in Z parse. An offset such as +08:00, or a null
        // string, throws, is caught, and leaves the calendar at the current time.
        TimeZone sourceTimeZone = TimeZone.getTimeZone("UTC");

        SimpleDateFormat sdf = new SimpleDateFormat(
                timeString != null && timeString.contains(".")
                        ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(sourceTimeZone);

        GregorianCalendar greCalendar = new GregorianCalendar(sourceTimeZone);
        try {
            greCalendar.setTime(sdf.parse(timeString));
        } catch (Exception e) {
            Out.print("parse time fail", e);
        }
        return greCalendar;
    }
}
