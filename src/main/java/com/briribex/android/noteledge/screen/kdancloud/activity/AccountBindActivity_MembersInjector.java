/*
 * Dagger members injector that fills AccountBindActivity's accountBindPresenter field from the
 * Provider of AccountBindPresenter it holds.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import com.briribex.android.noteledge.screen.kdancloud.presenter.AccountBindPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountBindActivity_MembersInjector implements MembersInjector<AccountBindActivity> {
  private final Provider<AccountBindPresenter> presenterProvider;

  public AccountBindActivity_MembersInjector(Provider<AccountBindPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountBindActivity> create(Provider<AccountBindPresenter> presenterProvider) {  
      return new AccountBindActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountBindActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // Overwrites whatever accountBindPresenter already held, so a second injectMembers call leaves
    // the provider's second value in place.
    instance.accountBindPresenter = presenterProvider.get();
  }
}
