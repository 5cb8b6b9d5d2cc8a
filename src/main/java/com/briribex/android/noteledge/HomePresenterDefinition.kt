/*
 * Koin definition building a HomePresenter from the scope's MyAppModel and RemoteRepository,
 * passed in constructor order; the parameters argument is ignored.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.model.RemoteRepository
import com.briribex.android.noteledge.screen.uncategorized.presenter.HomePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HomePresenterDefinition : (Scope, ParametersHolder) -> HomePresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): HomePresenter {
    return HomePresenter(
      scope.get<MyAppModel>(),
      scope.get<RemoteRepository>(),
    )
  }
}
