/*
 * Dagger members injector that assigns LocalProjectGalleryFragment's localProjectGalleryPresenter
 * from the Provider it was built with. create() is a static alternative to the constructor.
 */
package com.briribex.android.noteledge.screen.filemanager.fragment;

import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGalleryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalProjectGalleryFragment_MembersInjector implements MembersInjector<LocalProjectGalleryFragment> {
  private final Provider<LocalProjectGalleryPresenter> presenterProvider;

  public LocalProjectGalleryFragment_MembersInjector(Provider<LocalProjectGalleryPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LocalProjectGalleryFragment> create(Provider<LocalProjectGalleryPresenter> presenterProvider) {  
      return new LocalProjectGalleryFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LocalProjectGalleryFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // Overwrites any presenter already in the field, so calling injectMembers twice leaves the
    // fragment holding the second result from the provider.
    instance.localProjectGalleryPresenter = presenterProvider.get();
  }
}
