/*
 * Creates an EmailVerifyPresenter whose only dependency, MyAppModel, comes from the calling Koin
 * scope. Passed parameters are not read.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.presenter.EmailVerifyPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmailVerifyPresenterDefinition : (Scope, ParametersHolder) -> EmailVerifyPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): EmailVerifyPresenter {
    return EmailVerifyPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
