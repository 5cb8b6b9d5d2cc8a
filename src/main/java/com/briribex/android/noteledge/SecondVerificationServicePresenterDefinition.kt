/*
 * Creates a SecondVerificationServicePresenter by pulling MyAppModel from the scope it is invoked
 * with. Parameters that the requester passes are left unused here.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.uncategorized.presenter.SecondVerificationServicePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SecondVerificationServicePresenterDefinition : (Scope, ParametersHolder) -> SecondVerificationServicePresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): SecondVerificationServicePresenter {
    return SecondVerificationServicePresenter(
      scope.get<MyAppModel>(),
    )
  }
}
