/*
 * Fills a CloudProjectFragment's cloudProjectPresenter field from a Provider of
 * CloudProjectPresenter. create is a static shorthand for the constructor, and injectMembers has
 * to be called on an already built fragment before that field is used.
 */
package com.briribex.android.noteledge.screen.kdancloud.fragment;

import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudProjectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudProjectFragment_MembersInjector implements MembersInjector<CloudProjectFragment> {
  private final Provider<CloudProjectPresenter> presenterProvider;

  public CloudProjectFragment_MembersInjector(Provider<CloudProjectPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CloudProjectFragment> create(Provider<CloudProjectPresenter> presenterProvider) {  
    return new CloudProjectFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CloudProjectFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injectMembers call, so injecting the same fragment
    // twice replaces the field with whatever the provider returns the second time.
    instance.cloudProjectPresenter = presenterProvider.get();
  }
}
