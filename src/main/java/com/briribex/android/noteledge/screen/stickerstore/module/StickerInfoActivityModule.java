/*
 * Supplies StickerInfoPresenter for injection, built from the app model; the provider has no scope
 * annotation, so each injection gets a new presenter.
 */
package com.briribex.android.noteledge.screen.stickerstore.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.stickerstore.presenter.StickerInfoPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class StickerInfoActivityModule {

    @Provides
    public StickerInfoPresenter provideStickerInfoPresenter(MyAppModel appModel) {
        return new StickerInfoPresenter(appModel);
    }
}
