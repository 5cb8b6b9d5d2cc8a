/*
 * Dagger module that supplies the second-verification screen's presenter, building a new
 * SecondVerificationServicePresenter from the injected MyAppModel each time one is requested.
 */
package com.briribex.android.noteledge.screen.uncategorized.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.uncategorized.presenter.SecondVerificationServicePresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class SecondVerificationServiceModule {

    @Provides
    public SecondVerificationServicePresenter provideSecondVerificationServicePresenter(
        MyAppModel model
    ) {
        return new SecondVerificationServicePresenter(model);
    }
}
