package com.briribex.android.noteledge

import com.briribex.android.noteledge.controller.exportpdf.ExportPdfViewModel
import com.briribex.android.noteledge.model.KMNote
import org.koin.core.definition.Definition

/**
 * The caller passes the note and whether the current page is wanted, in that order.
 */
val ExportPdfViewModelDefinition: Definition<ExportPdfViewModel> = { params ->
    ExportPdfViewModel(get<MyAppModel>(), params.get<KMNote>(0), params.get<Boolean>(1))
}
