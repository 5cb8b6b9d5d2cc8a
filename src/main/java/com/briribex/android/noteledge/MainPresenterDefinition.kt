/*
 * Creates a MainPresenter from the scope's MyAppModel as its sole constructor argument. The
 * ParametersHolder is not consulted.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.uncategorized.presenter.MainPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MainPresenterDefinition : (Scope, ParametersHolder) -> MainPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): MainPresenter {
    return MainPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
