/*
 * Backs a cloud-notes screen: it fetches the user's cloud file listing, lets CloudNoteCenter parse
 * it, and turns CloudNoteCenter.cloudNotes into CloudNoteData rows posted through
 * cloudNoteLiveData. displayModeLiveData holds the normal, search or multi-select mode, and the
 * row builders read it to set isMultiSelectShow. Selection state lives only in each row's
 * isChecked, so the toggle methods rebuild the whole list, reading the previous row at the note's
 * index in cloudNotes. Position-based actions index appModel.allCloudNote instead. Sync results
 * reach listeners as events through the delegated EventBroadcaster.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.briribex.android.noteledge.MyAppModel
import com.briribex.android.noteledge.event.EventBroadcaster
import com.briribex.android.noteledge.event.EventManager
import com.briribex.android.noteledge.model.CloudNoteCenter
import com.briribex.android.noteledge.model.KMNote
import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder
import com.briribex.cloud.retrofit.datacenter.v3.file.data.MutiFileInfoData
import com.briribex.cloud.retrofit.datacenter.v3.share.body.CreateShareLinkBody
import com.briribex.cloud.retrofit.datacenter.v3.share.data.CreateShareLinkData
import com.briribex.cloud.screen.model.KdanCloudUser

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * Listener registration from EventBroadcaster is forwarded to eventManager by delegation, and the
 * private send extension below pushes events into that same manager, so subscribers of the
 * ViewModel receive them.
 */
class CloudProjectFragmentViewModel(
    private val appModel: MyAppModel,
    val kdanCloudUser: KdanCloudUser,
    private val cloudNoteCenter: CloudNoteCenter,
    private val dataCenterV3Holder: DataCenterV3Holder,
    private val eventManager: EventManager<Event> = EventManager(),
) : ViewModel(), EventBroadcaster<CloudProjectFragmentViewModel.Event> by eventManager {
    /**
     * Events carry no data, and a new instance is created for every send.
     */
    sealed class Event {
        class OnSyncCloudError : Event()
        class OnSyncCloudCompleted : Event()
    }

    enum class DisplayMode {
        NORMAL, SEARCH, MULTI_SELECT
    }

    /**
     * Every update replaces the whole list rather than mutating it, so observers always receive a
     * fresh list.
     */
    private val cloudNoteLiveDataImp = MutableLiveData<List<CloudNoteData>>()
    val cloudNoteLiveData: LiveData<List<CloudNoteData>> = cloudNoteLiveDataImp

    private val displayModeLiveDataImp = MutableLiveData<DisplayMode>()
    val displayModeLiveData: LiveData<DisplayMode> = displayModeLiveDataImp

    /**
     * The mode is set before the first sync, so displayModeLiveData is non-null from construction
     * on, and the mode checks in the row builders compare against NORMAL rather than null.
     */
    init {
        displayModeLiveDataImp.value = DisplayMode.NORMAL
        syncCloud()
    }

    /**
     * Lets call sites read as Event.X().send() while keeping the manager private.
     */
    private fun Event.send() {
        eventManager.send(this)
    }

    /**
     * Network work runs on the io scheduler and callbacks on the main thread, which assigning
     * MutableLiveData.value requires. Under the Observable contract a stream ends with either
     * onError or onComplete, so exactly one of the two events fires per finished request.
     */
    fun syncCloud() {
        dataCenterV3Holder.fileService.getFileInfo(
            "Bearer " + kdanCloudUser.accessToken,
            "app_file",
            "active",
            null,
            "noteledge",
            "nl_series"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<MutiFileInfoData>() {
                override fun onNext(mutiFileInfoData: MutiFileInfoData) {
                    // Parsing must come first, because the rows are built from
                    // cloudNoteCenter.cloudNotes, which this call refreshes. After a sync every
                    // row is unchecked and not in multi-select, whatever the current mode.
                    cloudNoteCenter.parseCloudNotes(mutiFileInfoData)
                    cloudNoteLiveDataImp.value = ArrayList<CloudNoteData>().apply {
                        cloudNoteCenter.cloudNotes.forEach { note ->
                            add(CloudNoteData(
                                title = note.title,
                                coverPreviewURL = note.getCoverPreviewURL(),
                                transmissionState = note.transmissionState,
                                transmissionProgress = note.transmissionProgress,
                                cloudStatusImage = note.projectCloudStatusImage,
                                cloudStatusText = note.cloudStatusText,
                                updateDate = note.updateDate,
                                isMultiSelectShow = false,
                                isChecked = false
                            ))
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    Event.OnSyncCloudError().send()
                }

                override fun onComplete() {
                    Event.OnSyncCloudCompleted().send()
                }
            })
    }

    /**
     * Positions index appModel.allCloudNote, and an out-of-range position throws
     * IndexOutOfBoundsException. folderHash is null when userInfoData.data is null, and it is
     * passed on unchanged.
     */
    fun downloadNotes(selectedPositions: ArrayList<Int>) {
        val folderHash: String? = kdanCloudUser.userInfoData.data?.folderNameHash
        cloudNoteCenter.downloadNote(
            ArrayList<KMNote>().apply {
                selectedPositions.forEach { add(appModel.allCloudNote[it]) }
            },
            folderHash
        )
    }

    // 取消下載
    fun cancelDownloadNotes(note: CloudNoteData) {
        // Notes are matched by title, so every cloud note sharing the row's title has its download
        // cancelled.
        appModel.allCloudNote.forEach {
            if (it.title == note.title) {
                cloudNoteCenter.cancelDownloadNote(it)
            }
        }
    }

    /**
     * Returns the request unsubscribed and without schedulers, so the caller chooses threads and
     * starts it.
     */
    fun getNoteShareLink(kmNote: KMNote): Observable<CreateShareLinkData> {
        val body = CreateShareLinkBody(kmNote.objectID.toInt())
        return dataCenterV3Holder.shareLinkService.createShareLink("Bearer " + kdanCloudUser.accessToken, "application/json", body)
    }

    /**
     * Prefers the local note with the same projectID and falls back to the given note when no
     * local copy exists.
     */
    fun getExportPdfNote(note: KMNote): KMNote {
        val pageNote = appModel.allNote.find { it.projectID == note.projectID }
        return pageNote ?: note
    }

    fun deleteNotes(selectedPositions: ArrayList<Int>) {
        // Server IDs and notes are collected in the same loop, so objects[i] and selectedNote[i]
        // refer to the same note.
        val objects = ArrayList<Int>()
        val selectedNote = ArrayList<KMNote>().apply {
            selectedPositions.forEach {
                objects.add(appModel.allCloudNote[it].objectID.toInt())
                add(appModel.allCloudNote[it])
            }
        }

        dataCenterV3Holder.fileService.deleteFile("Bearer " + kdanCloudUser.accessToken, objects.toIntArray(), "app_file")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<MutiFileInfoData>() {
                override fun onNext(mutiFileInfoData: MutiFileInfoData) {}
                override fun onError(e: Throwable) {}
                // Local removal happens only after the server stream completes, so a failed
                // request leaves the local notes untouched.
                override fun onComplete() {
                    cloudNoteCenter.deleteNote(selectedNote)
                }
            })
    }

    /**
     * False when loginData is null or its confirmed flag is null.
     */
    val isEmailConfirm: Boolean
        get() = kdanCloudUser.loginData?.confirmed ?: false

    /**
     * Both checks must pass. For example, a note in the downloaded state whose projectID is
     * missing from appModel.allNote yields false.
     */
    fun canEditSelectNote(position: Int): Boolean {
        val note = appModel.allCloudNote[position]

        // 傳輸狀態不為 2 時不允許編輯
        if (note.transmissionState != KMNote.TRANSMISSION_STATE_DOWNLOAD)
            return false

        // 如果selectNote在MyApp的AllNote中，則可以編輯。
        val projectMap = HashMap<String, KMNote>().apply {
            appModel.allNote.forEach { put(it.projectID, it) }
        }

        return projectMap.keys.contains(note.projectID)
    }

    /**
     * Uses the same gate as canEditSelectNote, but it returns silently instead of reporting false.
     */
    fun setCurrentNote(position: Int) {
        val note = appModel.allCloudNote[position]

        // 傳輸狀態不為 2 時不允許編輯
        if (note.transmissionState != KMNote.TRANSMISSION_STATE_DOWNLOAD)
            return

        // 如果selectNote在MyApp的AllNote中，則可以編輯。
        val projectMap = HashMap<String, KMNote>().apply {
            appModel.allNote.forEach { put(it.projectID, it) }
        }
        // If no local note has this projectID, the map lookup yields null and null is passed on.
        // With duplicate projectIDs, the last note in allNote wins.
        appModel.setCurrentNote(projectMap[note.projectID])
    }

    fun selectedNote(position: Int): KMNote = appModel.allCloudNote[position]

    /**
     * Sorting runs right after the method changes. Nothing here reposts cloudNoteLiveData.
     */
    fun setSortMethod(method: Int) {
        cloudNoteCenter.setSortMethod(method).sort()
    }

    val sortMethod: Int
        get() = cloudNoteCenter.sortMethod

    fun setSortOrder(order: Int) {
        cloudNoteCenter.setSortOrder(order).sort()
    }

    val sortOrder: Int
        get() = cloudNoteCenter.sortOrder

    /**
     * Only delegates the search; this method does not touch cloudNoteLiveData.
     */
    fun searchCloudNote(searchText: String) {
        cloudNoteCenter.searchNote(searchText)
    }

    /**
     * Marks every row checked and shown in multi-select style, regardless of displayModeLiveData.
     */
    fun selectAllNote() {
        cloudNoteLiveDataImp.value = ArrayList<CloudNoteData>().apply {
            cloudNoteCenter.cloudNotes.forEach { note ->
                add(CloudNoteData(
                    title = note.title,
                    coverPreviewURL = note.getCoverPreviewURL(),
                    transmissionState = note.transmissionState,
                    transmissionProgress = note.transmissionProgress,
                    cloudStatusImage = note.projectCloudStatusImage,
                    cloudStatusText = note.cloudStatusText,
                    updateDate = note.updateDate,
                    isMultiSelectShow = true,
                    isChecked = true
                ))
            }
        }
    }

    /**
     * Flips each row, so checked states [true, false, false] become [false, true, true]. The
     * previous list must have at least as many rows as cloudNotes, because it is indexed by each
     * note's position there. Nothing happens if no list has been posted yet.
     */
    fun selectInverse() {
        val originList = cloudNoteLiveDataImp.value
        if (originList != null) {
            cloudNoteLiveDataImp.value = ArrayList<CloudNoteData>().apply {
                cloudNoteCenter.cloudNotes.forEach { note ->
                    add(CloudNoteData(
                        title = note.title,
                        coverPreviewURL = note.getCoverPreviewURL(),
                        transmissionState = note.transmissionState,
                        transmissionProgress = note.transmissionProgress,
                        cloudStatusImage = note.projectCloudStatusImage,
                        cloudStatusText = note.cloudStatusText,
                        updateDate = note.updateDate,
                        isMultiSelectShow = true,
                        isChecked = !originList[cloudNoteCenter.cloudNotes.indexOf(note)].isChecked
                    ))
                }
            }
        }
    }

    fun transNote(note: KMNote) {
        appModel.transNote(note)
    }

    /**
     * Only the row at checkedPosition starts checked. With 4 notes and position 2 the result is
     * [false, false, true, false], and a position outside the list leaves every row unchecked.
     */
    private fun initMultiSelectCloudNotes(checkedPosition: Int) {
        cloudNoteLiveDataImp.value = ArrayList<CloudNoteData>().apply {
            cloudNoteCenter.cloudNotes.forEach { note ->
                // 剛開始是否為多選狀態
                var isMultiselected = false
                // switchMode stores MULTI_SELECT before calling this, so rows here normally show
                // the multi-select style.
                if (displayModeLiveDataImp.value == DisplayMode.MULTI_SELECT) {
                    isMultiselected = true
                }

                // 是否為勾選狀態
                var checked = false
                if (checkedPosition == cloudNoteCenter.cloudNotes.indexOf(note)) {
                    checked = true
                }

                add(CloudNoteData(
                    title = note.title,
                    coverPreviewURL = note.getCoverPreviewURL(),
                    transmissionState = note.transmissionState,
                    transmissionProgress = note.transmissionProgress,
                    cloudStatusImage = note.projectCloudStatusImage,
                    cloudStatusText = note.cloudStatusText,
                    updateDate = note.updateDate,
                    isMultiSelectShow = isMultiselected,
                    isChecked = checked
                ))
            }
        }
    }

    /**
     * Toggles one row and copies the rest. Previous [true, false] with position 1 becomes [true,
     * true].
     */
    fun selectCloudNote(position: Int) {
        val originList = cloudNoteLiveDataImp.value
        if (originList != null) {
            cloudNoteLiveDataImp.value = ArrayList<CloudNoteData>().apply {
                cloudNoteCenter.cloudNotes.forEach { note ->

                    // 是否為多選狀態
                    var isMultiSelectShow = false
                    if (displayModeLiveDataImp.value == DisplayMode.MULTI_SELECT) {
                        isMultiSelectShow = true
                    }

                    // 是否為選取狀態
                    var isSelected: Boolean
                    // indexOf relies on equals, so equal notes all resolve to the first matching
                    // index.
                    if (position == cloudNoteCenter.cloudNotes.indexOf(note)) {
                        isSelected = !originList[cloudNoteCenter.cloudNotes.indexOf(note)].isChecked
                    } else {
                        isSelected = originList[cloudNoteCenter.cloudNotes.indexOf(note)].isChecked
                    }

                    add(CloudNoteData(
                        title = note.title,
                        coverPreviewURL = note.getCoverPreviewURL(),
                        transmissionState = note.transmissionState,
                        transmissionProgress = note.transmissionProgress,
                        cloudStatusImage = note.projectCloudStatusImage,
                        cloudStatusText = note.cloudStatusText,
                        updateDate = note.updateDate,
                        isMultiSelectShow = isMultiSelectShow,
                        isChecked = isSelected
                    ))
                }
            }
        }
    }

    fun switchMode(mode: DisplayMode, clickPosition: Int) {
        // The mode must be stored before rebuilding, because the builders read
        // displayModeLiveDataImp.value; reversing the order would build rows for the old mode.
        // SEARCH leaves the current list as it is.
        displayModeLiveDataImp.value = mode
        when (mode) {
            DisplayMode.NORMAL -> updateCloudNotes()
            DisplayMode.MULTI_SELECT -> initMultiSelectCloudNotes(clickPosition)
            DisplayMode.SEARCH -> { }
        }
    }

    /**
     * Rebuilds from cloudNotes and clears every selection while keeping the multi-select style in
     * that mode.
     */
    fun updateCloudNotes() {
        cloudNoteLiveDataImp.value = ArrayList<CloudNoteData>().apply {
            cloudNoteCenter.cloudNotes.forEach { note ->

                // 是否為多選狀態
                var isMultiSelectShow = false
                if (displayModeLiveDataImp.value == DisplayMode.MULTI_SELECT) {
                    isMultiSelectShow = true
                }

                add(CloudNoteData(
                    title = note.title,
                    coverPreviewURL = note.getCoverPreviewURL(),
                    transmissionState = note.transmissionState,
                    transmissionProgress = note.transmissionProgress,
                    cloudStatusImage = note.projectCloudStatusImage,
                    cloudStatusText = note.cloudStatusText,
                    updateDate = note.updateDate,
                    isMultiSelectShow = isMultiSelectShow,
                    isChecked = false
                ))
            }
        }
    }

    /**
     * Builds rows from the caller's list instead of cloudNotes, always unchecked and in normal
     * style.
     */
    fun updateCloudNotes(notes: ArrayList<KMNote>) {
        cloudNoteLiveDataImp.value = ArrayList<CloudNoteData>().apply {
            notes.forEach { note ->
                add(CloudNoteData(
                    title = note.title,
                    coverPreviewURL = note.getCoverPreviewURL(),
                    transmissionState = note.transmissionState,
                    transmissionProgress = note.transmissionProgress,
                    cloudStatusImage = note.projectCloudStatusImage,
                    cloudStatusText = note.cloudStatusText,
                    updateDate = note.updateDate,
                    isMultiSelectShow = false,
                    isChecked = false
                ))
            }
        }
    }

    /**
     * Forwards the listener to appModel; it is not stored in this ViewModel.
     */
    fun registerCloudNoteChangedListener(cloudNoteChangedListener: CloudNoteCenter.CloudNoteChangedListener) {
        appModel.registerCloudNoteChangedObserve(cloudNoteChangedListener)
    }

    fun registerCloudNoteNoteSearchListener(cloudNoteSearchListener: CloudNoteCenter.CloudNoteSearchListener) {
        appModel.registerCloudNoteSearchObserve(cloudNoteSearchListener)
    }
}
