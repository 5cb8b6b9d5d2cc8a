/*
 * Shows a dialog menu for one cloud note with download, share link, PDF export and delete actions.
 * The note can only be supplied through the secondary constructor, and onCreateDialog builds every
 * row around it. Download and delete go to the view model. Share subscribes to the view model's
 * link request on an IO thread and keeps the subscription in a CompositeDisposable that is cleared
 * with the view. A confirmed delete makes the view model post OnCloudNoteDeleteCompleted, which
 * closes the menu.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject.cloudprojecteditmenu

import android.content.Context
import android.content.Intent
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.afollestad.materialdialogs.MaterialDialog
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfFragment
import com.briribex.android.noteledge.model.FileUtils
import com.briribex.android.noteledge.model.KMNote
import com.briribex.android.noteledge.screen.cloud.cloudproject.cloudprojecteditmenu.CloudProjectEditMenuViewModel.Event
import com.briribex.android.noteledge.screen.uncategorized.MainActivity
import com.briribex.cloud.retrofit.datacenter.v3.share.data.CreateShareLinkData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class CloudProjectEditMenuFragment() : DialogFragment() {
    private lateinit var kmNote: KMNote
    private val viewModel: CloudProjectEditMenuViewModel by viewModel()
    /**
     * Holds the pending share-link subscriptions so onDestroyView can cancel them together.
     */
    private val disposables = CompositeDisposable()

    constructor(kmNote: KMNote) : this() {
        this.kmNote = kmNote
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the system (the screen turned or the process was restored), the menu has
        // no note: it closes instead of making its dialog.
        if (!::kmNote.isInitialized) {
            // With showsDialog false, onCreateDialog is not called, so the unset kmNote is never
            // read there; reading it would throw UninitializedPropertyAccessException.
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Events are observed with this fragment as the lifecycle owner, so they stop arriving
        // once it is destroyed.
        viewModel.eventLiveData.observe(this, this::onEvent)

        var dialog = super.onCreateDialog(savedInstanceState)
        // There is no parent yet, so the layout is inflated without a root; its width comes from
        // the window setup in onCreateView.
        val dialogContainerView = LayoutInflater.from(dialog.context).inflate(R.layout.fragment_cloud_edit_menu, null, false)

        dialogContainerView.findViewById<TextView>(R.id.tv_cloud_project_edit_menu_title).text = FileUtils.removeExtension(kmNote.title)

        dialogContainerView.findViewById<View>(R.id.layout_cloud_project_edit_menu_download).setOnClickListener {
            dialog.dismiss()
            viewModel.downloadNote(kmNote)
        }
        dialogContainerView.findViewById<View>(R.id.layout_cloud_project_edit_menu_share).setOnClickListener {
            // The menu stays open while the link is requested. onComplete closes it, and an error
            // leaves it open without any message.
            disposables.add(viewModel
                .getNoteShareLink(kmNote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<CreateShareLinkData>() {
                    override fun onComplete() {
                        dialog.dismiss()
                    }

                    override fun onNext(createShareLinkData: CreateShareLinkData) {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        // The subject is the share subject format string filled with the note
                        // title minus its extension.
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(
                            resources.getString(R.string.share_link_subject),
                            FileUtils.removeExtension(kmNote.title)))
                        // The raw string keeps its line breaks, so the body is the first message,
                        // a blank line, the link, a blank line, then the second message.
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                            """${resources.getString(R.string.share_link_message)}

${createShareLinkData.data.linkUrl}

${resources.getString(R.string.share_link_message2)}""")
                        startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.share_link_picker_title)))
                    }

                    override fun onError(e: Throwable) {
                    }

                }))
        }

        val exportPdfContainerView = dialogContainerView.findViewById<View>(R.id.layout_cloud_project_edit_menu_export_pdf)
        // For a note with cloud state 6, the export row is dimmed and has no click listener, so
        // tapping it does nothing.
        if (kmNote.cloudState == 6) {
            exportPdfContainerView.alpha = 0.5f
        } else {
            exportPdfContainerView.setOnClickListener {
                viewModel.firebaseLogger.logExportPdf(
                    FirebaseLogger.EventName.ExportPDF,
                    FirebaseLogger.ParameterName.Click,
                    "KdanCloud")

                exportPdf(kmNote)
                dialog.dismiss()
            }
        }

        // The menu closes first; the confirmation is built on the activity context, not on this
        // dialog.
        dialogContainerView.findViewById<View>(R.id.layout_cloud_project_edit_menu_delete).setOnClickListener {
            dialog.dismiss()
            showDeleteDialog(kmNote)
        }
        // Window features must be requested before content is set, otherwise Android throws an
        // AndroidRuntimeException.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogContainerView)
        // A transparent window background lets the inflated layout's own shape show through.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    /**
     * The dialog already exists here, so its window is sized to full width and wrapped height,
     * with xl_space padding on the left and right.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.decorView?.setPadding(
            resources.getDimensionPixelSize(R.dimen.xl_space),
            0,
            resources.getDimensionPixelSize(R.dimen.xl_space),
            0
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // clear() cancels unfinished share requests so their callbacks don't run against a
        // destroyed view, and the container can still be used afterwards.
        disposables.clear()
        super.onDestroyView()
    }

    private fun onEvent(event: Event?) {
        event ?: return
        when (event) {
            is Event.OnCloudNoteDeleteCompleted -> {
                dismiss()
                viewModel.onEventConsumed(event)
            }
        }
    }

    private fun exportPdf(kmNote: KMNote) {
        // If the fragment has no activity, nothing is exported.
        activity?.supportFragmentManager?.run {
            val fragmentTransaction = beginTransaction()
            // Any export fragment already shown under the same tag is removed in the same
            // transaction, so at most one remains.
            val pdfTarget = findFragmentByTag(MainActivity.TAG_EXPORT_PDF)
            if (null != pdfTarget) {
                fragmentTransaction.remove(pdfTarget)
            }
            // Adding to the back stack lets the back button undo this transaction, which includes
            // restoring a removed export fragment.
            fragmentTransaction.addToBackStack(null)
            val pdfFragment = ExportPdfFragment.create(viewModel.getExportPdfNote(kmNote), false, FirebaseLogger.Value.ExportPDF_KdanCloud)
            // show() commits the transaction itself.
            pdfFragment.show(fragmentTransaction, MainActivity.TAG_EXPORT_PDF)
        }
    }

    private fun showDeleteDialog(kmNote: KMNote) {
        // activity!! throws a NullPointerException if the fragment is no longer attached.
        val context: Context = activity!!

        MaterialDialog.Builder(context)
            .title(R.string.delete_note_title)
            .titleColorRes(R.color.colorPrimaryTextDark)
            .content(R.string.delete_note_message)
            .contentColorRes(R.color.colorSecondaryTextDark)
            .backgroundColor(Color.WHITE)
            .positiveText(R.string.delete_note_title)
            .negativeText(R.string.cancel)
            .positiveColorRes(R.color.colorAccentDark)
            .negativeColorRes(R.color.colorAccentDark)
            .onPositive { _, _ -> viewModel.deleteNote(kmNote) }
            .show()
    }
}
