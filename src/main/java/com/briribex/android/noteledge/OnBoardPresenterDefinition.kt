/*
 * Koin definition building an OnBoardPresenter around the scope's MyAppModel, ignoring the
 * parameters argument, so none need be passed.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OnBoardPresenterDefinition : (Scope, ParametersHolder) -> OnBoardPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): OnBoardPresenter {
    return OnBoardPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
