/*
 * Dagger members injector that sets HomeFragment's homePresenter from a Provider of HomePresenter
 * supplied at construction or through create().
 */
package com.briribex.android.noteledge.screen.home;

import com.briribex.android.noteledge.screen.uncategorized.presenter.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<HomePresenter> presenterProvider;

  public HomeFragment_MembersInjector(Provider<HomePresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeFragment> create(Provider<HomePresenter> presenterProvider) {  
      return new HomeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {  
    // A null target throws a NullPointerException before the provider is consulted, so no
    // presenter is ever requested for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.homePresenter = presenterProvider.get();
  }
}
