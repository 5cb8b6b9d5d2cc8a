/*
 * Creates a StickerInfoPresenter from the MyAppModel available in the resolving Koin scope. The
 * injection parameters are never read.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.stickerstore.presenter.StickerInfoPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StickerInfoPresenterDefinition : (Scope, ParametersHolder) -> StickerInfoPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): StickerInfoPresenter {
    return StickerInfoPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
