/*
 * Dagger members injector that writes a presenter from its stored Provider of AccountInfoPresenter
 * into AccountInfoActivity's accountInfoPresenter field.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountInfoActivity_MembersInjector implements MembersInjector<AccountInfoActivity> {
  private final Provider<AccountInfoPresenter> presenterProvider;

  public AccountInfoActivity_MembersInjector(Provider<AccountInfoPresenter> presenterProvider) {  
    // This check is a Java assert and is skipped when assertions are disabled. A null provider
    // would then fail only when injectMembers calls get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountInfoActivity> create(Provider<AccountInfoPresenter> presenterProvider) {  
      return new AccountInfoActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountInfoActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.accountInfoPresenter = presenterProvider.get();
  }
}
