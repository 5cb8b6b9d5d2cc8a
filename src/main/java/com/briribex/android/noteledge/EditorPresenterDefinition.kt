/*
 * Koin definition building an EditorPresenter around the MyAppModel resolved in the current scope.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.editpanel.presenter.EditorPresenter
import org.koin.core.definition.Definition

val EditorPresenterDefinition: Definition<EditorPresenter> = {
    EditorPresenter(get<MyAppModel>())
}
