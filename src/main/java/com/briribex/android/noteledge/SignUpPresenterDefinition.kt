/*
 * Koin definition creating a SignUpPresenter from the scope's MyAppModel; anything passed as
 * parameters is ignored.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.presenter.SignUpPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SignUpPresenterDefinition : (Scope, ParametersHolder) -> SignUpPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): SignUpPresenter {
    return SignUpPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
