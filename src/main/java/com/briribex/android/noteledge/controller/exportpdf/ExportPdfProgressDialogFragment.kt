/*
 * Shows a progress dialog for a PDF export run by ExportPdfProgressViewModel, and turns it into a
 * finished dialog with an open button. The view model's events drive the UI: a finish event
 * rewrites the texts and shows the open button, a cancel event dismisses the dialog, and each
 * handled event is reported back as consumed. The export starts only on first creation. On
 * recreation, the finished state is rebuilt from the stored URI.
 */
package com.briribex.android.noteledge.controller.exportpdf

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.model.KMNote
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ExportPdfProgressDialogFragment: DialogFragment() {

    companion object {
        /**
         * The three values are kept in fields, not in the arguments bundle. The view model factory
         * below reads them.
         */
        fun create(inputTitle: String, note: KMNote, pageInput: String): ExportPdfProgressDialogFragment {
            return ExportPdfProgressDialogFragment().apply {
                this.inputTitle = inputTitle
                this.note = note
                this.pageInput = pageInput
            }
        }
    }

    private var inputTitle: String? = null
    private var note: KMNote? = null
    private var pageInput: String? = null

    /**
     * The lambda supplies the constructor parameters when the view model is first created for this
     * fragment. So create must fill the fields before viewModel is first read.
     */
    private val viewModel: ExportPdfProgressViewModel by viewModel {
        parametersOf(inputTitle, note, pageInput)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back presses and outside touches don't close the dialog, so the close button is the way
        // out.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_export_pdf_progress, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The observer is registered before startExportPdf is called, so the start and finish
        // events have someone to receive them.
        viewModel.eventLiveData.observe(viewLifecycleOwner, Observer {
            // A consumed event comes back as null.
            it ?: return@Observer
            when (it) {
                is ExportPdfProgressViewModel.Event.OnExportPdfStart -> {
                }
                is ExportPdfProgressViewModel.Event.OnExportPdfFinish -> {
                    showExportFinished()
                }
                is ExportPdfProgressViewModel.Event.OnExportPdfCancel -> {
                    dismissAllowingStateLoss()
                }
            }
            viewModel.onEventConsumed(it)
        })

        // A null state means first creation, so the export starts once. Later recreations reuse
        // the view model that is already running.
        if (savedInstanceState == null) {
            viewModel.startExportPdf()
        } else if (viewModel.saveFileUri != null) {
            // Made again after the export finished: its finish event was already handled, so the
            // finished state is shown again.
            showExportFinished()
        }
    }

    private fun showExportFinished() {
        requireView().findViewById<TextView>(R.id.tv_exportProgress_title).text = getString(R.string.completed)
        requireView().findViewById<TextView>(R.id.tv_exportProgress_message).text = "[ ${viewModel.fileTitle()} ] ${getString(R.string.has_been_exported)}"
        requireView().findViewById<Button>(R.id.btn_exportProgress_close).text = getString(R.string.close)
        requireView().findViewById<Button>(R.id.btn_exportProgress_openPdf).visibility = View.VISIBLE
    }

    /**
     * This runs before onActivityCreated, so the in-progress message is set before any finish
     * event rewrites it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_exportProgress_message).text = "[ ${viewModel.fileTitle()} ] ${getString(R.string.is_about_to_complete)}"
        // The button also closes the dialog after the export has finished, because
        // cancelExportPdfJob still sends a cancel event when no job is left.
        requireView().findViewById<Button>(R.id.btn_exportProgress_close).setOnClickListener {
            viewModel.cancelExportPdfJob()
        }
        requireView().findViewById<Button>(R.id.btn_exportProgress_openPdf).setOnClickListener {

            val viewFileIntent = Intent(Intent.ACTION_VIEW)
            viewFileIntent.setDataAndType(viewModel.saveFileUri, "application/pdf")
            viewFileIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Lets the viewer app read the content behind the saved URI.
            viewFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            dismiss()
            startActivity(viewFileIntent)
        }
    }
}
