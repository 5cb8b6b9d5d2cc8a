/*
 * Dagger module whose unscoped provider builds a fresh LoadingPresenter around the injected app
 * model on every request.
 */
package com.briribex.android.noteledge.screen.uncategorized.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.uncategorized.presenter.LoadingPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class LoadingActivityModule {
    @Provides
    public LoadingPresenter provideLoadingPresenter(MyAppModel appModel) {
        return new LoadingPresenter(appModel);
    }
}
