/*
 * Dagger module whose unscoped provider builds a fresh MainPresenter from the injected app model
 * on every request.
 */
package com.briribex.android.noteledge.screen.uncategorized.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.uncategorized.presenter.MainPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class MainActivityModule {

    @Provides
    public MainPresenter provideMainPresenter(MyAppModel appModel) {
        return new MainPresenter(appModel);
    }
}
