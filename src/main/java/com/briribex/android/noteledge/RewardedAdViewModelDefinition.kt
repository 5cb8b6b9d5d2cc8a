/*
 * Creates a RewardedAdViewModel whose only dependency is the FirebaseLogger resolved from the Koin
 * scope. Nothing is read from the parameters given at resolution.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.screen.rewardedad.RewardedAdViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RewardedAdViewModelDefinition : (Scope, ParametersHolder) -> RewardedAdViewModel {
  override fun invoke(scope: Scope, it: ParametersHolder): RewardedAdViewModel {
    return RewardedAdViewModel(
      scope.get<FirebaseLogger>(),
    )
  }
}
