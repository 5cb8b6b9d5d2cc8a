/*
 * Creates a LoadingPresenter, taking its one MyAppModel from the resolving Koin scope. The
 * parameters argument is unused.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.uncategorized.presenter.LoadingPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LoadingPresenterDefinition : (Scope, ParametersHolder) -> LoadingPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): LoadingPresenter {
    return LoadingPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
