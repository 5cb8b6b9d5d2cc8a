/*
 * Koin definition creating an OnBoardFreeTrialPresenter from the MyAppModel in the requesting
 * scope; parameters passed by the caller are ignored.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardFreeTrialPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OnBoardFreeTrialPresenterDefinition : (Scope, ParametersHolder) -> OnBoardFreeTrialPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): OnBoardFreeTrialPresenter {
    return OnBoardFreeTrialPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
