/*
 * Dagger module that supplies the onboarding activity's presenter, building a new OnBoardPresenter
 * around the injected app model whenever one is requested.
 */
package com.briribex.android.noteledge.screen.onboard.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class OnBoardActivityModule {

    @Provides
    public OnBoardPresenter provideOnBoardPresenter(MyAppModel appModel){
        return new OnBoardPresenter(appModel);
    }

}
