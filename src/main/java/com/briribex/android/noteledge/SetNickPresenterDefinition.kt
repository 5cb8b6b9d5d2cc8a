/*
 * Creates a SetNickPresenter from the MyAppModel resolved in the Koin scope. The parameters
 * argument plays no part.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.presenter.SetNickPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SetNickPresenterDefinition : (Scope, ParametersHolder) -> SetNickPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): SetNickPresenter {
    return SetNickPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
