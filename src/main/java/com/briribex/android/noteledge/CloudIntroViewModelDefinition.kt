/*
 * Creates a CloudIntroViewModel with an empty constructor call. It reads nothing from the Koin
 * scope and nothing from any passed parameters.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.kdancloud.cloudInrto.CloudIntroViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CloudIntroViewModelDefinition : (Scope, ParametersHolder) -> CloudIntroViewModel {
  override fun invoke(scope: Scope, it: ParametersHolder): CloudIntroViewModel {
    return CloudIntroViewModel(
    )
  }
}
