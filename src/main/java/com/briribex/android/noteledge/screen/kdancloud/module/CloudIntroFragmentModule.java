/*
 * Dagger module that supplies a CloudIntroPresenter built around the injected MyAppModel; with no
 * scope annotation, each request creates a new presenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudIntroPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class CloudIntroFragmentModule {
    @Provides
    public CloudIntroPresenter provideCloudIntroPresenter(MyAppModel appModel) {
        CloudIntroPresenter presenter = new CloudIntroPresenter(appModel);
        return presenter;
    }
}
