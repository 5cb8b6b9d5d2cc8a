/*
 * Runs one PDF export of a note in the view model scope. Its progress reaches the dialog as start,
 * finish and cancel events through an EventManager. The target file is made when the view model is
 * built, and saveFileUri holds the export's result once it returns.
 */
package com.briribex.android.noteledge.controller.exportpdf

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.briribex.android.noteledge.event.EventBroadcaster
import com.briribex.android.noteledge.event.EventManager
import com.briribex.android.noteledge.model.KMNote
import com.briribex.android.noteledge.screen.BaseViewModel
import com.briribex.android.noteledge.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ExportPdfProgressViewModel(
        private val context: Context,
        private val pdfManager: ExportPdfManager,
        inputTitle: String,
        private val kmNote: KMNote,
        private val pageInput: String,
        private val eventManager: EventManager<Event> = EventManager()
) : BaseViewModel(), EventBroadcaster<ExportPdfProgressViewModel.Event> {

    var saveFileUri: Uri? = null
    /**
     * Made at construction from the note title and the typed title, so fileTitle works before the
     * export starts.
     */
    var writeFile: File = FileUtils.createExportPdfFile(kmNote.title, inputTitle)
    var completed = false
    private var job: Job? = null

    fun fileTitle(): String {
        return FileUtils.getFileName(writeFile.absolutePath)
    }

    sealed class Event {
        class OnExportPdfStart: Event()
        class OnExportPdfFinish: Event()
        class OnExportPdfCancel: Event()
    }

    private fun send(event: Event) {
        eventManager.send(event)
    }

    fun startExportPdf() {
        // The job is kept so that cancelExportPdfJob can cancel it. The view model scope also
        // cancels it when the view model is cleared.
        job = viewModelScope.launch {
            send(Event.OnExportPdfStart())
            saveFileUri = pdfManager.exportPdfSuspend(context, kmNote, writeFile, pageInput)
            // Cleared before the finish event, so a later cancel call finds no job to cancel.
            job = null
            send(Event.OnExportPdfFinish())
        }
    }

    fun cancelExportPdfJob() {
        if (completed) return
        job?.cancel("user_cancel")
        job = null
        // Sent even when job is null, so the dialog dismisses either way.
        send(Event.OnExportPdfCancel())
    }

    /**
     * EventBroadcaster
     */
    override fun getEventLiveData(): LiveData<Event> = eventManager.eventLiveData
    override fun onEventConsumed(event: Event) = eventManager.onEventConsumed(event)
}
