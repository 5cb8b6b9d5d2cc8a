/*
 * Gives the starting values for a PDF export of a note: a default file name (the title with its
 * extension removed, plus ".pdf"), the page count and the current page number.
 */
package com.briribex.android.noteledge.controller.exportpdf

import androidx.lifecycle.ViewModel
import com.briribex.android.noteledge.MyAppModel
import com.briribex.android.noteledge.model.FileUtils
import com.briribex.android.noteledge.model.KMNote

class ExportPdfViewModel(appModel: MyAppModel, val note: KMNote, val needCurrent: Boolean): ViewModel() {

    val defaultName: String = FileUtils.removeExtension(note.title) + ".pdf"
    val totalPage: Int = note.pages.size
    val currentPageNumber: Int = note.CurrentPage().pageNum
}
