/*
 * Backs the edit menu of a cloud note: it downloads a note into the user's cloud folder, builds
 * share-link requests, picks the locally cached copy of a note for PDF export, and deletes a note
 * remotely and then locally. Outcomes reach listeners through the EventBroadcaster interface,
 * which is delegated to eventManager. Only this class can emit, through the private send.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject.cloudprojecteditmenu

import androidx.lifecycle.ViewModel

import com.briribex.android.noteledge.MyAppModel
import com.briribex.android.noteledge.analytics.FirebaseLogger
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

class CloudProjectEditMenuViewModel(
    private val kdanCloudUser: KdanCloudUser,
    private val dataCenterV3Holder: DataCenterV3Holder,
    private val cloudNoteCenter: CloudNoteCenter,
    private val appModel: MyAppModel,
    val firebaseLogger: FirebaseLogger,
    private val eventManager: EventManager<Event> = EventManager()
) : ViewModel(), EventBroadcaster<CloudProjectEditMenuViewModel.Event> by eventManager {

    private fun send(event: Event) = eventManager.send(event)

    sealed class Event {
        class OnCloudNoteDeleteCompleted : Event()
    }

    // 下載雲端筆記
    fun downloadNote(kmNote: KMNote) {
        // Either part of the chain can be null, so the hash handed to downloadNote may be null.
        val folderNameHash = kdanCloudUser.userInfoData?.data?.folderNameHash
        cloudNoteCenter.downloadNote(kmNote, folderNameHash)
    }

    /**
     * The returned Observable is not subscribed or given schedulers here, so the caller must
     * subscribe and choose threads before any request goes out.
     */
    fun getNoteShareLink(kmNote: KMNote): Observable<CreateShareLinkData> {
        val shareLinkService = dataCenterV3Holder.shareLinkService
        return shareLinkService.createShareLink(
            accessToken = "Bearer ${kdanCloudUser.accessToken}",
            acceptContentType = "application/json",
            body = CreateShareLinkBody(id = kmNote.objectID.toInt())
        )
    }

    /**
     * Scans appModel.allNote in order and returns the first cached note whose projectID matches,
     * otherwise the argument itself. For example, with cached notes of projectIDs A and B and an
     * argument of B, the cached B instance is returned.
     */
    fun getExportPdfNote(note: KMNote): KMNote {
        //判斷是不是有相同的ProjectID
        for (cacheNote in appModel.allNote) {
            if (cacheNote.projectID == note.projectID) {
                return cacheNote
            }
        }
        return note
    }

    fun deleteNote(kmNote: KMNote) {
        val fileService = dataCenterV3Holder.fileService
        // The request runs on the io scheduler and its callbacks arrive on the main thread. The
        // local record is removed and the event sent only from onComplete, so an error leaves the
        // local note in place and notifies no one.
        fileService.deleteFile(
            authorization = "Bearer ${kdanCloudUser.accessToken}",
            fileId = kmNote.objectID.toInt(),
            resource = "app_file"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<MutiFileInfoData>() {
                override fun onError(e: Throwable) {

                }

                override fun onNext(t: MutiFileInfoData) {

                }

                override fun onComplete() {
                    // The local note is removed before the event goes out, so listeners that react
                    // to it already see the note gone.
                    cloudNoteCenter.deleteNote(kmNote)
                    send(Event.OnCloudNoteDeleteCompleted())
                }
            })
    }
}
