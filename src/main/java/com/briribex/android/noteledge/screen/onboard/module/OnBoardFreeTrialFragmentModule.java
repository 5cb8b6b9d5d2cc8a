/*
 * Dagger module that supplies the onboarding free-trial fragment's presenter, building a new
 * OnBoardFreeTrialPresenter around the injected app model whenever one is requested.
 */
package com.briribex.android.noteledge.screen.onboard.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardFreeTrialPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class OnBoardFreeTrialFragmentModule {

    @Provides
    public OnBoardFreeTrialPresenter provideOnBoardFreeTrialPresenter(MyAppModel appModel){
        return new OnBoardFreeTrialPresenter(appModel);
    }
}
