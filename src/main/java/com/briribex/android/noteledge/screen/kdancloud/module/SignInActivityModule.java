/*
 * Dagger module that supplies a SignInPresenter built from the injected MyAppModel; with no scope
 * annotation, each request creates a new presenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SignInPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class SignInActivityModule {

    @Provides
    public SignInPresenter provideSignInPresenter(MyAppModel appModel){
        SignInPresenter presenter = new SignInPresenter(appModel);
        return presenter;
    }
}
