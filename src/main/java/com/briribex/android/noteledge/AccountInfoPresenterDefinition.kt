/*
 * Koin definition creating an AccountInfoPresenter around the scope's MyAppModel; the
 * ParametersHolder argument is never read, so callers need pass nothing.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountInfoPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AccountInfoPresenterDefinition : (Scope, ParametersHolder) -> AccountInfoPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): AccountInfoPresenter {
    return AccountInfoPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
