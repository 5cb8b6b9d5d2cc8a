/*
 * Koin definition building a Creative365SubscribePresenter with the MyAppModel resolved from the
 * calling scope; the passed parameters play no part.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.presenter.Creative365SubscribePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object Creative365SubscribePresenterDefinition : (Scope, ParametersHolder) -> Creative365SubscribePresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): Creative365SubscribePresenter {
    return Creative365SubscribePresenter(
      scope.get<MyAppModel>(),
    )
  }
}
