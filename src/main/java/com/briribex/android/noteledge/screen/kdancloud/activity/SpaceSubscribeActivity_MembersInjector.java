/*
 * Dagger members injector that sets SpaceSubscribeActivity's spaceSubscribePresenter from a
 * Provider of SpaceSubscribePresenter supplied at construction or through create().
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import com.briribex.android.noteledge.screen.kdancloud.presenter.SpaceSubscribePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpaceSubscribeActivity_MembersInjector implements MembersInjector<SpaceSubscribeActivity> {
  private final Provider<SpaceSubscribePresenter> presenterProvider;

  public SpaceSubscribeActivity_MembersInjector(Provider<SpaceSubscribePresenter> presenterProvider) {  
    // This check holds only when assertions are enabled. Otherwise a null provider is stored and
    // fails with a NullPointerException at injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SpaceSubscribeActivity> create(Provider<SpaceSubscribePresenter> presenterProvider) {  
      return new SpaceSubscribeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SpaceSubscribeActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.spaceSubscribePresenter = presenterProvider.get();
  }
}
