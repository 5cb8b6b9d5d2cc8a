/*
 * Dagger members injector that assigns a SignInPresenter from its fixed Provider to
 * SignInActivity's signInPresenter field.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import com.briribex.android.noteledge.screen.kdancloud.presenter.SignInPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInActivity_MembersInjector implements MembersInjector<SignInActivity> {
  private final Provider<SignInPresenter> presenterProvider;

  public SignInActivity_MembersInjector(Provider<SignInPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignInActivity> create(Provider<SignInPresenter> presenterProvider) {  
      return new SignInActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SignInActivity instance) {  
    // Fails fast on a null target, so the provider is never asked for a presenter in that case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.signInPresenter = presenterProvider.get();
  }
}
