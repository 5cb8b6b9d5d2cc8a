/*
 * Koin definition building a SpaceSubscribePresenter with the MyAppModel resolved from the calling
 * scope; the parameters argument goes unused.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.presenter.SpaceSubscribePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SpaceSubscribePresenterDefinition : (Scope, ParametersHolder) -> SpaceSubscribePresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): SpaceSubscribePresenter {
    return SpaceSubscribePresenter(
      scope.get<MyAppModel>(),
    )
  }
}
