/*
 * Dagger module that supplies an EmailVerifyPresenter built around the injected MyAppModel; with
 * no scope annotation, each request creates a new presenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.EmailVerifyPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class EmailVerifyActivityModule {

    @Provides
    public EmailVerifyPresenter provideSignInPresenter(MyAppModel appModel){
        EmailVerifyPresenter presenter = new EmailVerifyPresenter(appModel);
        return presenter;
    }
}
