/*
 * Builds a SecondVerificationServicePresenter on demand by passing the MyAppModel from the held
 * provider to the module's provideSecondVerificationServicePresenter. The factory stores only the
 * module and the provider, so every get asks both again, and a null result is never returned.
 */
package com.briribex.android.noteledge.screen.uncategorized.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.uncategorized.presenter.SecondVerificationServicePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecondVerificationServiceModule_ProvideSecondVerificationServicePresenterFactory implements Factory<SecondVerificationServicePresenter> {
  private final SecondVerificationServiceModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public SecondVerificationServiceModule_ProvideSecondVerificationServicePresenterFactory(SecondVerificationServiceModule module, Provider<MyAppModel> myAppModelProvider) {  
    // These asserts are ignored unless assertions are enabled; a null module or provider then
    // fails with a NullPointerException the first time get runs.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override 
  public SecondVerificationServicePresenter get() {  
    // checkNotNull throws a NullPointerException with the message below if the module returns
    // null, instead of passing null on to whoever requested the presenter.
    return Preconditions.checkNotNull(
        module.provideSecondVerificationServicePresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SecondVerificationServicePresenter> create(SecondVerificationServiceModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new SecondVerificationServiceModule_ProvideSecondVerificationServicePresenterFactory(module, myAppModelProvider);
  }
}
