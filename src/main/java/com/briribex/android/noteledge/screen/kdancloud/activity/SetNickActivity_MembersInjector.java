/*
 * Dagger members injector that fills SetNickActivity's presenter field from its stored Provider of
 * SetNickPresenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import com.briribex.android.noteledge.screen.kdancloud.presenter.SetNickPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetNickActivity_MembersInjector implements MembersInjector<SetNickActivity> {
  private final Provider<SetNickPresenter> presenterProvider;

  public SetNickActivity_MembersInjector(Provider<SetNickPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SetNickActivity> create(Provider<SetNickPresenter> presenterProvider) {  
      return new SetNickActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SetNickActivity instance) {  
    // A null activity raises a NullPointerException with an explicit message instead of being
    // skipped silently.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.presenter = presenterProvider.get();
  }
}
