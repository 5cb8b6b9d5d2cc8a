/*
 * Creates a Creative365SubscribeViewModel from three dependencies resolved in the Koin scope: the
 * cloud user, the billing repository and the Firebase logger, passed in that constructor order.
 * The object implements the definition function type itself, so it can stand where Koin expects a
 * definition lambda. Parameters passed at resolution go unused.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeViewModel
import com.briribex.cloud.screen.model.KdanCloudUser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object Creative365SubscribeViewModelDefinition : (Scope, ParametersHolder) -> Creative365SubscribeViewModel {
  override fun invoke(scope: Scope, it: ParametersHolder): Creative365SubscribeViewModel {
    return Creative365SubscribeViewModel(
      scope.get<KdanCloudUser>(),
      scope.get<MyBillingRepository>(),
      scope.get<FirebaseLogger>(),
    )
  }
}
