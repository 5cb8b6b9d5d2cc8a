/*
 * Dagger members injector that writes a SignUpPresenter from the Provider it was built with into
 * SignUpActivity's signUpPresenter field.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import com.briribex.android.noteledge.screen.kdancloud.presenter.SignUpPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final Provider<SignUpPresenter> presenterProvider;

  public SignUpActivity_MembersInjector(Provider<SignUpPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignUpActivity> create(Provider<SignUpPresenter> presenterProvider) {  
      return new SignUpActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SignUpActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // Replaces any earlier presenter in the field with the value the provider returns on this
    // call.
    instance.signUpPresenter = presenterProvider.get();
  }
}
