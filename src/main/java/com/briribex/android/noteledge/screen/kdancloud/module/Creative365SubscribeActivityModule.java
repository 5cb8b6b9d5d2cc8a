/*
 * Dagger module that supplies a Creative365SubscribePresenter built around the injected
 * MyAppModel; with no scope annotation, each injection request creates a new presenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.Creative365SubscribePresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class Creative365SubscribeActivityModule {
    @Provides
    public Creative365SubscribePresenter provideCreative365SubscribePresenter(MyAppModel appModel) {
        Creative365SubscribePresenter presenter = new Creative365SubscribePresenter(appModel);
        return presenter;
    }
}
