/*
 * Dagger module that supplies an AccountInfoPresenter built around the injected MyAppModel; with
 * no scope annotation, each request creates a new presenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountInfoPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class AccountInfoActivityModule {
    @Provides
    public AccountInfoPresenter provideAccountInfoPresenter(MyAppModel appModel) {
        AccountInfoPresenter presenter = new AccountInfoPresenter(appModel);
        return presenter;
    }
}
