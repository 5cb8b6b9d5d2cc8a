/*
 * Dagger members injector that writes a LocalProjectGridPresenter from its stored Provider into
 * LocalProjectGridFragment's localProjectGridPresenter field.
 */
package com.briribex.android.noteledge.screen.filemanager.fragment;

import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGridPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalProjectGridFragment_MembersInjector implements MembersInjector<LocalProjectGridFragment> {
  private final Provider<LocalProjectGridPresenter> presenterProvider;

  public LocalProjectGridFragment_MembersInjector(Provider<LocalProjectGridPresenter> presenterProvider) {  
    // Only an assert guards this value. With assertions off, a null provider is kept and fails
    // with a NullPointerException on the first injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LocalProjectGridFragment> create(Provider<LocalProjectGridPresenter> presenterProvider) {  
      return new LocalProjectGridFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LocalProjectGridFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.localProjectGridPresenter = presenterProvider.get();
  }
}
