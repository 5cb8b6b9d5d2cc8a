/*
 * Dagger module whose unscoped provider builds a fresh SettingPresenter around the injected app
 * model on every request.
 */
package com.briribex.android.noteledge.screen.uncategorized.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.uncategorized.presenter.SettingPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class SettingActivityModule {
    @Provides
    public SettingPresenter provideSettingPresenter(MyAppModel appModel) {
        return new SettingPresenter(appModel);
    }
}
