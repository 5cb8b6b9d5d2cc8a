/*
 * Supplies SignUpPresenter instances: each get call pulls a MyAppModel from the provider, hands it
 * to SignUpActivityModule.provideSignUpPresenter and then rejects a null. The constructor and
 * create just store the module and provider for those later calls.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SignUpPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SignUpActivityModule_ProvideSignUpPresenterFactory implements Factory<SignUpPresenter> {
  private final SignUpActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public SignUpActivityModule_ProvideSignUpPresenterFactory(SignUpActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override
  public SignUpPresenter get() {  
    // Because of this non-null check, any consumer of this factory gets either a presenter or a
    // NullPointerException from get.
    return Preconditions.checkNotNull(
        module.provideSignUpPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SignUpPresenter> create(SignUpActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new SignUpActivityModule_ProvideSignUpPresenterFactory(module, myAppModelProvider);
  }
}
