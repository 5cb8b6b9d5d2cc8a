/*
 * Koin definition that creates a CloudProjectPresenter from the scope's MyAppModel; parameters
 * supplied by the caller are not used.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudProjectPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CloudProjectPresenterDefinition : (Scope, ParametersHolder) -> CloudProjectPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): CloudProjectPresenter {
    return CloudProjectPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
