/*
 * Creates an ExportPdfPreviewViewModel from the scope's MyAppModel and a KMNote that is not in the
 * scope. The note must come from the requester as an injection parameter.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.controller.exportpdf.ExportPdfPreviewViewModel
import com.briribex.android.noteledge.model.KMNote
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ExportPdfPreviewViewModelDefinition : (Scope, ParametersHolder) -> ExportPdfPreviewViewModel {
  override fun invoke(scope: Scope, holder: ParametersHolder): ExportPdfPreviewViewModel {
    // The note is the first injected parameter.
    val note = holder.elementAt<KMNote>(0, KMNote::class)
    // The scope supplies the shared app model, while the note changes with each request. That is
    // why the note travels through the ParametersHolder, for example via parametersOf(note).
    return ExportPdfPreviewViewModel(
      scope.get<MyAppModel>(),
      note,
    )
  }
}
