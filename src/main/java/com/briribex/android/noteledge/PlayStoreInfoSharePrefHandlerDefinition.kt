/*
 * Creates a PlayStoreInfoSharePrefHandler from the Android Context resolved in the Koin scope, so
 * that scope must be able to provide a Context. Passed parameters are ignored.
 */
package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayStoreInfoSharePrefHandlerDefinition : (Scope, ParametersHolder) -> PlayStoreInfoSharePrefHandler {
  override fun invoke(scope: Scope, it: ParametersHolder): PlayStoreInfoSharePrefHandler {
    return PlayStoreInfoSharePrefHandler(
      scope.get<Context>(),
    )
  }
}
