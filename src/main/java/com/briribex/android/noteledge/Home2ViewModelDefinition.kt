/*
 * Creates a Home2ViewModel from four dependencies resolved in the Koin scope: app model, cloud
 * user, billing repository and remote repository, in that constructor order. Parameters given at
 * resolution are ignored, so each instance depends only on what the scope holds.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.model.RemoteRepository
import com.briribex.android.noteledge.screen.home.Home2ViewModel
import com.briribex.cloud.screen.model.KdanCloudUser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object Home2ViewModelDefinition : (Scope, ParametersHolder) -> Home2ViewModel {
  override fun invoke(scope: Scope, it: ParametersHolder): Home2ViewModel {
    return Home2ViewModel(
      scope.get<MyAppModel>(),
      scope.get<KdanCloudUser>(),
      scope.get<MyBillingRepository>(),
      scope.get<RemoteRepository>(),
    )
  }
}
