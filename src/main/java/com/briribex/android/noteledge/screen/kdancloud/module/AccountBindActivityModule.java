/*
 * Dagger module that supplies an AccountBindPresenter built around the injected MyAppModel; with
 * no scope annotation, each request creates a new presenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountBindPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class AccountBindActivityModule {
    @Provides
    public AccountBindPresenter provideAccountBindPresenter(MyAppModel appModel) {
        AccountBindPresenter presenter = new AccountBindPresenter(appModel);
        return presenter;
    }
}
