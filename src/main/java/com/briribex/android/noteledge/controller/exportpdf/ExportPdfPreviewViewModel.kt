/*
 * Holds the note being previewed and whether any of three purchase flags on appModel is set.
 */
package com.briribex.android.noteledge.controller.exportpdf

import androidx.lifecycle.ViewModel
import com.briribex.android.noteledge.MyAppModel
import com.briribex.android.noteledge.model.KMNote

class ExportPdfPreviewViewModel(
    appModel: MyAppModel,
    note: KMNote
) : ViewModel() {
    val note = note
    /**
     * Evaluated once at construction, so later changes to appModel do not reach this instance.
     */
    val isCreative365Subscribe = appModel.playCreative365Subscribe || appModel.kdanServerCreative365Subscribe || appModel.hasPurchaseNoteLedgeProWithoutCloud
}
