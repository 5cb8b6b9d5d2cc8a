/*
 * Dagger module that builds the editor presenter from the app model; with no scope annotation,
 * each request gets a new instance.
 */
package com.briribex.android.noteledge.screen.editpanel.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.editpanel.presenter.EditorPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class EditorActivityModule {

    @Provides
    public EditorPresenter provideEditorPresenter(MyAppModel myAppModel) {
        return new EditorPresenter(myAppModel);
    }
}
