/*
 * Dagger module with one unscoped provider, so each injection gets a new LocalProjectGridPresenter
 * built on the injected MyAppModel.
 */
package com.briribex.android.noteledge.screen.filemanager.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGridPresenter;

import dagger.Provides;

/**
 * Module providing injection of LocalProjectGridPresenter.
 */
@dagger.Module
public class LocalProjectGridFragmentModule {
    @Provides
    public LocalProjectGridPresenter provideLocalLocalProjectGridPresenter(MyAppModel appModel) {
        return new LocalProjectGridPresenter(appModel);
    }
}
