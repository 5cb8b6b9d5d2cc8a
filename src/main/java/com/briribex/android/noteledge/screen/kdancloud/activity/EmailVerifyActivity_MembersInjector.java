/*
 * Dagger members injector that sets EmailVerifyActivity's field named presenter from a Provider of
 * EmailVerifyPresenter given at construction.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import com.briribex.android.noteledge.screen.kdancloud.presenter.EmailVerifyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailVerifyActivity_MembersInjector implements MembersInjector<EmailVerifyActivity> {
  private final Provider<EmailVerifyPresenter> presenterProvider;

  public EmailVerifyActivity_MembersInjector(Provider<EmailVerifyPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EmailVerifyActivity> create(Provider<EmailVerifyPresenter> presenterProvider) {  
      return new EmailVerifyActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(EmailVerifyActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // The target is the activity's field named presenter, so renaming that field in the activity
    // means this assignment must change to match.
    instance.presenter = presenterProvider.get();
  }
}
