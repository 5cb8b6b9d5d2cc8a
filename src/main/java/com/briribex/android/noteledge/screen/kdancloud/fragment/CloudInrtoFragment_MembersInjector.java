/*
 * Fills a CloudInrtoFragment's cloudIntroPresenter field from a Provider of CloudIntroPresenter.
 * create is a shorthand for the constructor, and injectMembers must run on an existing fragment
 * before that field is read.
 */
package com.briribex.android.noteledge.screen.kdancloud.fragment;

import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudIntroPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudInrtoFragment_MembersInjector implements MembersInjector<CloudInrtoFragment> {
  private final Provider<CloudIntroPresenter> presenterProvider;

  public CloudInrtoFragment_MembersInjector(Provider<CloudIntroPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CloudInrtoFragment> create(Provider<CloudIntroPresenter> presenterProvider) {  
    return new CloudInrtoFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CloudInrtoFragment instance) {  
    // A null target is rejected with NullPointerException before the provider is asked, so no
    // presenter is obtained for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cloudIntroPresenter = presenterProvider.get();
  }
}
