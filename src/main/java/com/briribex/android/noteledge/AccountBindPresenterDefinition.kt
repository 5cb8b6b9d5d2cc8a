/*
 * Koin definition that builds an AccountBindPresenter from the requesting scope's MyAppModel; any
 * parameters passed in are ignored.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountBindPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AccountBindPresenterDefinition : (Scope, ParametersHolder) -> AccountBindPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): AccountBindPresenter {
    return AccountBindPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
