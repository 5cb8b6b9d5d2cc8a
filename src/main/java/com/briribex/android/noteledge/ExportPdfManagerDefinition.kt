/*
 * Koin definition that creates an ExportPdfManager without any constructor dependencies.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.controller.exportpdf.ExportPdfManager
import org.koin.core.definition.Definition

val ExportPdfManagerDefinition: Definition<ExportPdfManager> = {
    ExportPdfManager()
}
