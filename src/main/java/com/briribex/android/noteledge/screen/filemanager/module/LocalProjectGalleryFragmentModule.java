/*
 * Dagger module with one unscoped provider, so each injection gets a fresh
 * LocalProjectGalleryPresenter that shares the injected MyAppModel.
 */
package com.briribex.android.noteledge.screen.filemanager.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGalleryPresenter;

import dagger.Provides;

/**
 * Module providing injection of LocalProjectGalleryPresenter.
 */
@dagger.Module
public class LocalProjectGalleryFragmentModule {
    @Provides
    public LocalProjectGalleryPresenter provideLocalProjectGalleryPresenter(MyAppModel appModel) {
        return new LocalProjectGalleryPresenter(appModel);
    }
}
