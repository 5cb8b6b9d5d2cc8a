/*
 * Dagger module that supplies a CloudProjectPresenter built around the injected MyAppModel; with
 * no scope annotation, each request creates a new presenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudProjectPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class CloudProjectFragmentModule {
    @Provides
    public CloudProjectPresenter provideCloudProjectPresenter(MyAppModel appModel) {
        CloudProjectPresenter presenter = new CloudProjectPresenter(appModel);
        return presenter;
    }
}
