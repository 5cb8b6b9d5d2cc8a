/*
 * Creates a LocalProjectGridPresenter with the MyAppModel found in the resolving Koin scope. It
 * ignores whatever parameters arrive with the request.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGridPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LocalProjectGridPresenterDefinition : (Scope, ParametersHolder) -> LocalProjectGridPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): LocalProjectGridPresenter {
    return LocalProjectGridPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
