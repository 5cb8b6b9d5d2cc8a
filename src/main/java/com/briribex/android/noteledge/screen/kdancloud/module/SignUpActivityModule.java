/*
 * Dagger module that supplies a SignUpPresenter from the injected MyAppModel; with no scope
 * annotation, each request creates a new presenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SignUpPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class SignUpActivityModule {
    @Provides
    public SignUpPresenter provideSignUpPresenter(MyAppModel appModel){
        SignUpPresenter presenter = new SignUpPresenter(appModel);
        return presenter;
    }
}
