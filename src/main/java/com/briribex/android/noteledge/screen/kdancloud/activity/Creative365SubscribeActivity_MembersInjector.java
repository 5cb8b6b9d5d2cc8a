/*
 * Dagger members injector that assigns Creative365SubscribeActivity's
 * creative365SubscribePresenter from a Provider of Creative365SubscribePresenter, which is fixed
 * at construction or passed to create().
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import com.briribex.android.noteledge.screen.kdancloud.presenter.Creative365SubscribePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Creative365SubscribeActivity_MembersInjector implements MembersInjector<Creative365SubscribeActivity> {
  private final Provider<Creative365SubscribePresenter> presenterProvider;

  public Creative365SubscribeActivity_MembersInjector(Provider<Creative365SubscribePresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<Creative365SubscribeActivity> create(Provider<Creative365SubscribePresenter> presenterProvider) {  
      return new Creative365SubscribeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(Creative365SubscribeActivity instance) {  
    // The null target is rejected with an explicit message before any presenter is fetched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // Each call asks the provider again and replaces the field's previous value.
    instance.creative365SubscribePresenter = presenterProvider.get();
  }
}
