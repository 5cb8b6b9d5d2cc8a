/*
 * Drives the loading screen. loadingTask runs an Rx chain on the IO scheduler: it imports a file
 * passed through an ACTION_VIEW intent if there is one, loads the default covers and all notes,
 * then opens a note, and emits on the main thread whether an import happened. startMigrateProgress
 * enqueues the unique MIGRATE_WORK_NAME job when MigrateManager finds old projects. The init block
 * watches that same unique work and maps its WorkInfo states to MigrateState. It also exposes the
 * worker's "Progress" string, and keeps the last finished worker's UUID in SharedPreferences so a
 * finished run is not reported again.
 */
package com.briribex.android.noteledge.screen.loading

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.briribex.android.noteledge.MyAppModel
import com.briribex.android.noteledge.event.EventBroadcaster
import com.briribex.android.noteledge.event.EventManager
import com.briribex.android.noteledge.screen.BaseViewModel
import java.io.IOException
import net.lingala.zip4j.exception.ZipException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The EventBroadcaster interface is delegated to eventManager, which defaults to a new
 * EventManager, and getEventLiveData below forwards to it as well.
 */
class LoadingViewModel(
    val context: Context,
    val appModel: MyAppModel,
    private val migrateManager: MigrateManager,
    private val eventManager: EventManager<Event> = EventManager()
) : BaseViewModel(), EventBroadcaster<LoadingViewModel.Event> by eventManager {
    companion object {
        private const val MIGRATE_WORK_NAME = "Migrate"
        private const val KEY_SHARED_PREFERENCES = "sharedPreferencesForMigrateWorker"
        private const val KEY_LAST_FINISHED_WORKER_UUID = "workerUuid"
    }

    /**
     * Written only by the WorkManager source in init and by startMigrateProgress; callers see it
     * read-only through migrateStateLiveData.
     */
    private val migrateStateLiveDataImp: MediatorLiveData<MigrateState>
    val migrateStateLiveData: LiveData<MigrateState>
    /**
     * Holds the first non-null "Progress" string from the unique work's progress data, or null
     * when no work info carries one.
     */
    val migrateMessageLiveData: LiveData<String?>
    private val sharedPreferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE)
    /**
     * Set once the work is enqueued so later calls on this instance don't enqueue again; nothing
     * in this class resets it.
     */
    private var isMigrateProgress = false

    /**
     * Collapses WorkManager's six states into three: every unfinished state counts as RUNNING, and
     * CANCELLED counts as FAILED.
     */
    private fun WorkInfo.State.toMigrateState(): MigrateState {
        return when (this) {
            WorkInfo.State.ENQUEUED -> MigrateState.RUNNING
            WorkInfo.State.RUNNING -> MigrateState.RUNNING
            WorkInfo.State.BLOCKED -> MigrateState.RUNNING
            WorkInfo.State.FAILED -> MigrateState.FAILED
            WorkInfo.State.CANCELLED -> MigrateState.FAILED
            WorkInfo.State.SUCCEEDED -> MigrateState.SUCCESS
        }
    }

    init {
        // Init migrateState to know that which state the workManager currently.
        migrateStateLiveDataImp = MediatorLiveData<MigrateState>().apply {
            addSource(WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData(MIGRATE_WORK_NAME)) { workInfoList ->
                val lastFinishedWorkInfoUuid: String? = sharedPreferences.getString(KEY_LAST_FINISHED_WORKER_UUID, "")
                // Skip the worker whose UUID was saved as the last finished one
                val currentWorkInfo = workInfoList.firstOrNull { it.id.toString() != lastFinishedWorkInfoUuid }
                // Example: if the list holds only a SUCCEEDED worker whose id is already stored,
                // currentWorkInfo is null and the state is left unchanged, so an old result isn't
                // replayed.
                currentWorkInfo?.state?.toMigrateState()?.let {
                    // 如果該 workerManager 已經完成任務,則將 UUID 保存到 sharedPreferences 中
                    if (it != MigrateState.RUNNING) {
                        sharedPreferences.edit().putString(KEY_LAST_FINISHED_WORKER_UUID, currentWorkInfo.id.toString()).apply()
                    }
                    // Assigning only on change keeps observers from being notified twice with the
                    // same state.
                    if (value != it) {
                        value = it
                    }
                }
            }
        }
        migrateStateLiveData = migrateStateLiveDataImp
        // This is a second observation of the same unique work, and it doesn't apply the
        // finished-UUID filter, so the message can come from any work info in the list.
        migrateMessageLiveData = Transformations.map(
            WorkManager.getInstance(context)
                .getWorkInfosForUniqueWorkLiveData(MIGRATE_WORK_NAME)
        ) { it.mapNotNull { workInfo -> workInfo.progress.getString("Progress") }.firstOrNull() }
    }

    /**
     * Every map runs on the IO thread. A RuntimeException thrown in any step ends the attempt, and
     * retry resubscribes from the intent, so a later attempt can run the import again. The emitted
     * Boolean is true only when the intent's file existed and imported without a ZipException.
     */
    fun loadingTask(intent: Intent): Observable<Boolean> {
        return Observable
            .just(intent)
            .subscribeOn(Schedulers.io())
            .map { openByIntent ->
                val isValidFile = Intent.ACTION_VIEW == openByIntent.action && openByIntent.data != null

                // Any intent that isn't ACTION_VIEW with a data URI gives null, which the next
                // step treats as nothing to import.
                if (isValidFile) {
                    appModel.getFileOfUri(openByIntent.data)
                } else null
            }
            .map { nlFile ->
                return@map if (nlFile != null && nlFile.exists()) {
                    try {
                        // The callback stores the imported note's title as lastOpenNoteTitle, so
                        // the open step below opens that imported note.
                        appModel.importNLFile(nlFile) { newNoteTitle -> appModel.lastOpenNoteTitle = newNoteTitle }

                        true
                    } catch (e: ZipException) {
                        // Exception when extract zipFile
                        throw RuntimeException("Import NL file failed : ZipException")
                    }
                } else false
            }
            .map { importSuccess ->
                // Load default cover folder
                return@map try {
                    appModel.loadDefaultCoverFolder()

                    // The import result passes through the cover and note loading steps unchanged.
                    importSuccess
                } catch (e: IOException) {
                    throw RuntimeException("Load default cover folder failed : IOException")
                }
            }
            .map { importSuccess ->
                // Load all note
                appModel.loadAllNote()

                return@map importSuccess
            }
            .map { importSuccess ->
                // Open note
                return@map try {
                    val newNoteTitle = appModel.lastOpenNoteTitle
                    // With no saved title, or a title that matches no loaded note, a new template
                    // note is created and opened instead.
                    val noteToOpen = if (newNoteTitle == null || newNoteTitle == "") {
                        appModel.createNoteWithTemplate()
                    } else {
                        appModel.findNoteByTitle(newNoteTitle) ?: appModel.createNoteWithTemplate()
                    }
                    appModel.openNote(noteToOpen)
                    // 將開啟的筆記記錄下來 以便下次開啟APP直接再次開啟
                    appModel.lastOpenNoteTitle = noteToOpen.title

                    importSuccess
                } catch (e: IOException) {
                    throw RuntimeException("Create note with template failed : IOException")
                } catch (e: InterruptedException) {
                    throw RuntimeException("Create note with template failed : InterruptedException")
                }
            }
            .doOnError { }
            .retry(3) // If an error occurs, resubscribe up to three more times.
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getEventLiveData(): LiveData<Event> = eventManager.getEventLiveData()

    /**
     * When nothing needs migrating, SUCCESS is posted directly without queuing work. This check
     * runs on every call, before the isMigrateProgress guard.
     */
    fun startMigrateProgress() {
        if (!migrateManager.shouldMigrateOldProjects()) {
            migrateStateLiveDataImp.postValue(MigrateState.SUCCESS)
            return
        }

        if (isMigrateProgress) return
        isMigrateProgress = true

        WorkManager.getInstance(context).apply {
            // KEEP leaves any pending or running work with this unique name in place rather than
            // replacing it, so the work observed in init stays the same.
            beginUniqueWork(MIGRATE_WORK_NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(MigrateWorker::class.java))
                .enqueue()
        }
    }

    enum class MigrateState { RUNNING, FAILED, SUCCESS }

    sealed class Event
}
