/*
 * Koin definition giving a new CloudIntroPresenter the MyAppModel found in the calling scope,
 * without reading the parameters.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudIntroPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CloudIntroPresenterDefinition : (Scope, ParametersHolder) -> CloudIntroPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): CloudIntroPresenter {
    return CloudIntroPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
