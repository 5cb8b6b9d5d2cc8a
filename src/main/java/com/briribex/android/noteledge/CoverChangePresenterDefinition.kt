/*
 * Creates a CoverChangePresenter from the MyAppModel resolved in the calling Koin scope. Any
 * parameters supplied at resolution are ignored.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.filemanager.presenter.CoverChangePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CoverChangePresenterDefinition : (Scope, ParametersHolder) -> CoverChangePresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): CoverChangePresenter {
    return CoverChangePresenter(
      scope.get<MyAppModel>(),
    )
  }
}
