/*
 * Koin definition creating a SignInPresenter from the MyAppModel in the calling scope; the
 * parameters are not read.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.presenter.SignInPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SignInPresenterDefinition : (Scope, ParametersHolder) -> SignInPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): SignInPresenter {
    return SignInPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
