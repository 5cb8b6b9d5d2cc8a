/*
 * Gathers the export choices and passes them on: create stores the note, the current-page flag and
 * the analytics source in fields, the viewModel delegate builds ExportPdfViewModel from the first
 * two on first use, and onViewCreated fills in the default name, page counts and thumbnail list
 * from it. Next turns the checked radio button into one page string, validates it, and only then
 * dismisses this dialog and opens the preview.
 */
package com.briribex.android.noteledge.controller.exportpdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.model.KMNote
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * First dialog of the PDF export: the file name and the pages (all, the current one when the
 * editor asks for it, or a list such as "1,3,5-7"). Next hands them on to ExportPdfPreviewFragment.
 */
class ExportPdfFragment : DialogFragment() {
    companion object {
        /**
         * Inputs are kept only in this instance's fields, like the other export dialogs. A local
         * note (isLocalFile) has a current page to offer as a choice (the view model's
         * needCurrent); a cloud note has not. source is passed on for analytics.
         */
        fun create(note: KMNote, isLocalFile: Boolean, source: FirebaseLogger.Value): ExportPdfFragment {
            val fragment = ExportPdfFragment()
            fragment.note = note
            fragment.needCurrent = isLocalFile
            fragment.from = source
            return fragment
        }

        /**
         * Checks only the shape: numbers or ranges joined by commas, with no spaces or empty
         * items, so "1,3,5-7" matches while "1,,3" and "5-" do not; bounds are checked later.
         */
        private val PAGE_INPUT = Regex("\\d+(-\\d+)?(,\\d+(-\\d+)?)*")
    }

    private var note: KMNote? = null
    private var needCurrent: Boolean = false
    private var from: FirebaseLogger.Value? = null

    /**
     * Built lazily on first access, so create must have set note and needCurrent before the view
     * is shown; they reach ExportPdfViewModelDefinition as parameters 0 and 1.
     */
    private val viewModel by viewModel<ExportPdfViewModel> { parametersOf(note, needCurrent) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_export_pdf, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nameInput = view.findViewById<EditText>(R.id.et_exportPdf_name)
        val rangeGroup = view.findViewById<RadioGroup>(R.id.rg_exportPdf_range)
        val pagesInput = view.findViewById<EditText>(R.id.et_exportPdf_pages)
        val errorText = view.findViewById<TextView>(R.id.tv_exportPdf_error)

        nameInput.setText(viewModel.defaultName)
        view.findViewById<RadioButton>(R.id.rb_exportPdf_current).apply {
            visibility = if (viewModel.needCurrent) View.VISIBLE else View.GONE
            text = getString(R.string.export_pdf_current_page, viewModel.currentPageNumber)
        }
        view.findViewById<RadioButton>(R.id.rb_exportPdf_all).text = getString(R.string.export_pdf_all_pages, viewModel.totalPage)
        pagesInput.hint = "1-${viewModel.totalPage}"
        // Set before the check below, so it also runs for the initial choice and leaves the pages
        // field disabled until Custom is picked.
        rangeGroup.setOnCheckedChangeListener { _, checkedId ->
            pagesInput.isEnabled = checkedId == R.id.rb_exportPdf_custom
        }
        rangeGroup.check(R.id.rb_exportPdf_all)

        view.findViewById<RecyclerView>(R.id.rv_exportPdf_pages).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = ExportPdfPageItemAdapter(viewModel.note)
        }

        view.findViewById<Button>(R.id.btn_exportPdf_cancel).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.btn_exportPdf_next).setOnClickListener {
            // Every choice becomes the same string form; All on a 12-page note gives "1-12".
            val pageInput = when (rangeGroup.checkedRadioButtonId) {
                R.id.rb_exportPdf_current -> viewModel.currentPageNumber.toString()
                // Spaces are dropped, so "1, 3-5" is checked as "1,3-5".
                R.id.rb_exportPdf_custom -> pagesInput.text.toString().replace(" ", "")
                else -> "1-${viewModel.totalPage}"
            }
            if (!isValidPageInput(pageInput)) {
                errorText.visibility = View.VISIBLE
                return@setOnClickListener
            }
            // Read before dismiss, since the fragment may no longer be attached afterwards and
            // parentFragmentManager would then throw.
            val fragmentManager = parentFragmentManager
            dismiss()
            ExportPdfPreviewFragment.create(viewModel.note, nameInput.text.toString(), pageInput, from ?: FirebaseLogger.Value.UNKNOWN)
                    .show(fragmentManager, ExportPdfPreviewFragment.TAG_EXPORT_PDF_PREVIEW_FRAGMENT)
        }
    }

    /**
     * Page numbers are 1-based and must lie within the note; a range must not run backwards.
     */
    private fun isValidPageInput(pageInput: String): Boolean {
        if (!PAGE_INPUT.matches(pageInput)) {
            return false
        }
        // Each comma part splits at "-" into one or two numbers, all of which must lie in
        // 1..totalPage, with the first not above the last. On a 10-page note "3-7" passes, while
        // "7-3", "0" and "11" fail; a number too big for Int becomes 0 and fails.
        return pageInput.split(",").all { part ->
            val bounds = part.split("-").map { it.toIntOrNull() ?: 0 }
            bounds.all { it in 1..viewModel.totalPage } && bounds.first() <= bounds.last()
        }
    }
}
