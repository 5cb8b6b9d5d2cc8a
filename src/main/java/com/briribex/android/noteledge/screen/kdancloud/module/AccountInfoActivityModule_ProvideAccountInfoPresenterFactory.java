/*
 * Produces AccountInfoPresenter objects by pulling a MyAppModel from its provider and handing it
 * to AccountInfoActivityModule.provideAccountInfoPresenter each time get runs. The module and
 * provider are fixed at construction, either directly or through the static create method.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountInfoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountInfoActivityModule_ProvideAccountInfoPresenterFactory implements Factory<AccountInfoPresenter> {
  private final AccountInfoActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public AccountInfoActivityModule_ProvideAccountInfoPresenterFactory(AccountInfoActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override
  public AccountInfoPresenter get() {  
    // A null returned by the module method becomes a NullPointerException carrying this message,
    // so callers of get never receive null.
    return Preconditions.checkNotNull(
        module.provideAccountInfoPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountInfoPresenter> create(AccountInfoActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new AccountInfoActivityModule_ProvideAccountInfoPresenterFactory(module, myAppModelProvider);
  }
}
