/*
 * Dagger module that supplies a SetNickPresenter built from the injected MyAppModel; with no scope
 * annotation, each request creates a new presenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SetNickPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class SetNickActivityModule {
    @Provides
    public SetNickPresenter provideSignInPresenter(MyAppModel appModel){
        SetNickPresenter presenter = new SetNickPresenter(appModel);
        return presenter;
    }
}
