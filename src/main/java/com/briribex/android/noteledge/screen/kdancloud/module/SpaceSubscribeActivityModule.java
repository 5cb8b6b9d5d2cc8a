/*
 * Dagger module that supplies a SpaceSubscribePresenter built around the injected MyAppModel; with
 * no scope annotation, each request creates a new presenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SpaceSubscribePresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class SpaceSubscribeActivityModule {

    @Provides
    public SpaceSubscribePresenter provideC365SubscribePresenter(MyAppModel appModel) {
        SpaceSubscribePresenter presenter = new SpaceSubscribePresenter(appModel);
        return presenter;
    }
}
