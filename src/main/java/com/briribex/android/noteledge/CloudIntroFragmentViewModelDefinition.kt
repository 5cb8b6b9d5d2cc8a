/*
 * Creates a CloudIntroFragmentViewModel for Koin by resolving its single KdanCloudUser from the
 * given scope. The ParametersHolder argument is not read, so callers pass no parameters.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.cloud.cloudIntro.CloudIntroFragmentViewModel
import com.briribex.cloud.screen.model.KdanCloudUser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CloudIntroFragmentViewModelDefinition : (Scope, ParametersHolder) -> CloudIntroFragmentViewModel {
  override fun invoke(scope: Scope, it: ParametersHolder): CloudIntroFragmentViewModel {
    return CloudIntroFragmentViewModel(
      scope.get<KdanCloudUser>(),
    )
  }
}
