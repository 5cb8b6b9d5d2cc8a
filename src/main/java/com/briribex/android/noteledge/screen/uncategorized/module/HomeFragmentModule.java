/*
 * Dagger module that builds a new HomePresenter from the injected app model and remote repository
 * each time one is requested, since the provider carries no scope annotation.
 */
package com.briribex.android.noteledge.screen.uncategorized.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.model.RemoteRepository;
import com.briribex.android.noteledge.screen.uncategorized.presenter.HomePresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class HomeFragmentModule {

    @Provides
    public HomePresenter provideHomePresenter(MyAppModel appModel, RemoteRepository remoteRepository) {
        return new HomePresenter(appModel, remoteRepository);
    }
}
