/*
 * Dagger module with one unscoped provider, so each injection builds a new CoverChangePresenter
 * around the injected MyAppModel.
 */
package com.briribex.android.noteledge.screen.filemanager.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.filemanager.presenter.CoverChangePresenter;

import dagger.Provides;

/**
 * Module providing injection of CoverChangePresenter.
 */
@dagger.Module
public class CoverChangeFragmentModule {
    @Provides
    public CoverChangePresenter provideCoverChangePresenter(MyAppModel appModel) {
        return new CoverChangePresenter(appModel);
    }
}
