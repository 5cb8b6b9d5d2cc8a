/*
 * Supplies SetNickPresenter instances by resolving a MyAppModel and passing it to
 * SetNickActivityModule.provideSignInPresenter on every get call, rejecting a null result. create
 * and the constructor only capture the module and provider.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SetNickPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SetNickActivityModule_ProvideSignInPresenterFactory implements Factory<SetNickPresenter> {
  private final SetNickActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public SetNickActivityModule_ProvideSignInPresenterFactory(SetNickActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override
  public SetNickPresenter get() {  
    // No result is stored, so each get call reaches the module again. A null from the module
    // raises NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideSignInPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SetNickPresenter> create(SetNickActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new SetNickActivityModule_ProvideSignInPresenterFactory(module, myAppModelProvider);
  }
}
