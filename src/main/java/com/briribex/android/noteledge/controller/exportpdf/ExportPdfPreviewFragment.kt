/*
 * Shows a dialog that previews the chosen pages of a note before PDF export, then opens either the
 * export progress dialog or a rewarded ad screen. create() writes the note, title, page string and
 * source straight into fields. The view model is built lazily from kmNote, so create() must run
 * before the view exists. onViewCreated turns the page string into distinct zero-based indices for
 * the list adapter. The save button then checks the view model's subscription flag and passes the
 * same title, note and raw page string to the next dialog.
 */
package com.briribex.android.noteledge.controller.exportpdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.model.KMNote
import com.briribex.android.noteledge.screen.rewardedad.RewardedAdFragment
import com.briribex.android.noteledge.utils.utilities.SpacesItemDecoration
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ExportPdfPreviewFragment : DialogFragment() {
    companion object {
        const val TAG_EXPORT_PDF_PREVIEW_FRAGMENT = "ExportPdfPreviewFragmentTag"

        fun create(kmNote: KMNote, noteTitle: String, pageInput: String, value: FirebaseLogger.Value): ExportPdfPreviewFragment {
            val fragment = ExportPdfPreviewFragment()
            fragment.kmNote = kmNote
            fragment.noteTitle = noteTitle
            fragment.pageInput = pageInput
            fragment.from = value
            return fragment
        }
    }

    /**
     * Resolved on first access in onViewCreated, so parametersOf captures whatever kmNote holds at
     * that moment.
     */
    private val viewModel by viewModel<ExportPdfPreviewViewModel> { parametersOf(kmNote) }

    private var kmNote: KMNote? = null
    private var noteTitle: String? = null

    // Page selection such as "1,3,5-7" (1-based; ranges inclusive)
    private var pageInput: String? = null

    /**
     * Passed on only to RewardedAdFragment, which gets FirebaseLogger.Value.UNKNOWN when this is
     * null.
     */
    private var from: FirebaseLogger.Value? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_preview, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
                STYLE_NORMAL, R.style.DialogTheme_ExportPdf
        )
    }

    override fun onStart() {
        super.onStart()
        initToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fields set by create() are not kept when the dialog is recreated, so it closes instead.
        if (pageInput == null) {
            dismiss()
            return
        }
        val rvView = requireView().findViewById<RecyclerView>(R.id.rv_exportPdf).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The adapter indexes viewModel.note.pages with these values. Parts that are not plain
            // integers make toInt throw here, during view creation.
            adapter = ExportPdfPreviewItemAdapter(viewModel.note, processPageInput(pageInput ?: ""))
        }

        requireActivity().let {
            val spaceSize = it.resources.getDimensionPixelSize(R.dimen.m_space)
            // Equal spacing on all four sides of every item.
            rvView.addItemDecoration(SpacesItemDecoration(spaceSize, spaceSize, spaceSize, spaceSize))
        }

        requireView().findViewById<Button>(R.id.btn_previewPdf_save).setOnClickListener {
            activity?.let {
                val fragmentManager = it.supportFragmentManager

                // The flag is computed once, when the view model is built, and read on each click.
                if (viewModel.isCreative365Subscribe) {
                    kmNote?.let {
                        // The progress dialog gets the raw page string, not the parsed index list.
                        ExportPdfProgressDialogFragment.create(noteTitle ?: "", it, pageInput ?: "")
                                .show(fragmentManager, "ExportPdfProgressDialogFragmentTag")
                    }
                } else if (!viewModel.isCreative365Subscribe) {
                    kmNote?.let {
                        // Shown under this preview fragment's own tag.
                        RewardedAdFragment.create(noteTitle ?: "", it, pageInput ?: "", from ?: FirebaseLogger.Value.UNKNOWN)
                                .show(fragmentManager, tag)
                    }
                }
            }
        }
    }

    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar_savePdf).setNavigationIcon(R.drawable.ic_back)
        requireView().findViewById<Toolbar>(R.id.toolbar_savePdf).setNavigationOnClickListener {
            dismiss()
        }
    }

    /**
     * Splits on commas, then on dashes. "1,3,5-7" gives [0,2,4,5,6]. "2-2" gives [1], and a
     * reversed range such as "5-3" adds nothing. A part with two dashes, an empty part or spaces
     * reaches toInt and throws. Output follows input order and is not sorted.
     */
    private fun processPageInput(filePageInput: String): List<Int> {
        val splitList = filePageInput.split(",")
        val result = mutableListOf<Int>()
        for (part in splitList) {
            val splitTwoList = part.split("-")
            if (splitTwoList.size == 2) {
                val intBegin = splitTwoList[0].toInt()
                val intEnd = splitTwoList[1].toInt()
                if (intBegin <= intEnd) {
                    var pageIndex = intBegin
                    // The loop checks for intEnd before incrementing, so the index never goes past
                    // the range end.
                    while (true) {
                        result.add(pageIndex - 1)
                        if (pageIndex == intEnd) {
                            break
                        }
                        pageIndex++
                    }
                }
            } else {
                result.add(part.toInt() - 1)
            }
        }

        // distinct keeps the first occurrence, so "3,1-3" gives [2,0,1].
        return result.distinct()
    }
}
