/*
 * Supplies AccountBindPresenter instances on demand: get fetches a MyAppModel from the held
 * provider, passes it to AccountBindActivityModule.provideAccountBindPresenter and rejects a null
 * result. create and the constructor only store the module and provider, so nothing is built until
 * get is called.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountBindPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountBindActivityModule_ProvideAccountBindPresenterFactory implements Factory<AccountBindPresenter> {
  private final AccountBindActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public AccountBindActivityModule_ProvideAccountBindPresenterFactory(AccountBindActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    // These assert checks run only when JVM assertions are enabled; otherwise a null argument is
    // stored and surfaces as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override
  public AccountBindPresenter get() {  
    // Nothing is cached here, so each call asks the provider again and invokes the module method
    // again.
    return Preconditions.checkNotNull(
        module.provideAccountBindPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountBindPresenter> create(AccountBindActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new AccountBindActivityModule_ProvideAccountBindPresenterFactory(module, myAppModelProvider);
  }
}
