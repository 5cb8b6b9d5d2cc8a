/*
 * Creates a SettingPresenter, whose single constructor argument is the scope-resolved MyAppModel.
 * It ignores any passed parameters.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.uncategorized.presenter.SettingPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SettingPresenterDefinition : (Scope, ParametersHolder) -> SettingPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): SettingPresenter {
    return SettingPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
