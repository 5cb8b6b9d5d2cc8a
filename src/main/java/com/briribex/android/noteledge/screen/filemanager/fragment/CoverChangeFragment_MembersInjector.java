/*
 * Dagger members injector that sets CoverChangeFragment's coverChangePresenter from a Provider of
 * CoverChangePresenter given at construction or through create().
 */
package com.briribex.android.noteledge.screen.filemanager.fragment;

import com.briribex.android.noteledge.screen.filemanager.presenter.CoverChangePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoverChangeFragment_MembersInjector implements MembersInjector<CoverChangeFragment> {
  private final Provider<CoverChangePresenter> presenterProvider;

  public CoverChangeFragment_MembersInjector(Provider<CoverChangePresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CoverChangeFragment> create(Provider<CoverChangePresenter> presenterProvider) {  
      return new CoverChangeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CoverChangeFragment instance) {  
    // Rejecting null here gives an explicit NullPointerException message, rather than a failure on
    // the field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.coverChangePresenter = presenterProvider.get();    
  }
}
