package com.briribex.android.noteledge.screen.filemanager.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGalleryPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalProjectGalleryFragmentModule_ProvideLocalProjectGalleryPresenterFactory 
      implements Factory<LocalProjectGalleryPresenter> {
  private final LocalProjectGalleryFragmentModule module;
  private final Provider<MyAppModel> appModelProvider;

  /**
   * Asserts do not run unless enabled, so a null module or provider surfaces only when get() is
   * called.
   */
  public LocalProjectGalleryFragmentModule_ProvideLocalProjectGalleryPresenterFactory(
      LocalProjectGalleryFragmentModule module, Provider<MyAppModel> appModelProvider) {  
    assert module != null;
    this.module = module;
    assert appModelProvider != null;
    this.appModelProvider = appModelProvider;
  }

  /**
   * There is no caching: every get() asks the provider for MyAppModel and calls the module's provide method again.
   * Returning null from the module's provide method throws NullPointerException rather than handing null to the
   * caller.
   */
  @Override
  public LocalProjectGalleryPresenter get() {  
    return Preconditions.checkNotNull(
        module.provideLocalProjectGalleryPresenter(appModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalProjectGalleryPresenter> create(
      LocalProjectGalleryFragmentModule module, Provider<MyAppModel> appModelProvider) {  
    return new LocalProjectGalleryFragmentModule_ProvideLocalProjectGalleryPresenterFactory(
        module, appModelProvider);
  }
}
