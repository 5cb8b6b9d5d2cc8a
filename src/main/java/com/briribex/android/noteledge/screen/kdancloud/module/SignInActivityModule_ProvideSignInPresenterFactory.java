/*
 * Produces SignInPresenter objects: get looks up a MyAppModel, calls
 * SignInActivityModule.provideSignInPresenter with it and checks the result for null. The module
 * and provider are final fields set once, through the constructor or the static create shortcut.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SignInPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignInActivityModule_ProvideSignInPresenterFactory implements Factory<SignInPresenter> {
  private final SignInActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public SignInActivityModule_ProvideSignInPresenterFactory(SignInActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    // These assert checks run only with assertions enabled; without them a null is kept and fails
    // later in get.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override
  public SignInPresenter get() {  
    return Preconditions.checkNotNull(
        module.provideSignInPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignInPresenter> create(SignInActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new SignInActivityModule_ProvideSignInPresenterFactory(module, myAppModelProvider);
  }
}
