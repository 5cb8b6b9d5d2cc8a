package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfManager
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfProgressViewModel
import com.briribex.android.noteledge.model.KMNote
import org.koin.core.definition.Definition

/**
 * The caller passes the title, the note and the page input, in that order.
 */
val ExportPdfProgressViewModelDefinition: Definition<ExportPdfProgressViewModel> = { params ->
    ExportPdfProgressViewModel(
        get<Context>(),
        get<ExportPdfManager>(),
        params.get<String>(0),
        params.get<KMNote>(1),
        params.get<String>(2)
    )
}
