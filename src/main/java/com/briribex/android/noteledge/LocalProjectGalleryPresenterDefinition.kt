/*
 * Creates a LocalProjectGalleryPresenter by resolving MyAppModel from the scope it is invoked
 * with. Any injection parameters the caller passes are disregarded.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGalleryPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LocalProjectGalleryPresenterDefinition : (Scope, ParametersHolder) -> LocalProjectGalleryPresenter {
  override fun invoke(scope: Scope, it: ParametersHolder): LocalProjectGalleryPresenter {
    return LocalProjectGalleryPresenter(
      scope.get<MyAppModel>(),
    )
  }
}
