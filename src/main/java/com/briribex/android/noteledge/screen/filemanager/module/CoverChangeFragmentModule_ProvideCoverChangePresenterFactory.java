/*
 * Dagger factory that yields a CoverChangePresenter by handing the MyAppModel from
 * appModelProvider to CoverChangeFragmentModule.provideCoverChangePresenter. The module and
 * provider are fixed at construction and shared by every get() call, and create() is a static
 * alternative to the constructor.
 */
package com.briribex.android.noteledge.screen.filemanager.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.filemanager.presenter.CoverChangePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoverChangeFragmentModule_ProvideCoverChangePresenterFactory 
      implements Factory<CoverChangePresenter> {
  private final CoverChangeFragmentModule module;
  private final Provider<MyAppModel> appModelProvider;

  public CoverChangeFragmentModule_ProvideCoverChangePresenterFactory(
      CoverChangeFragmentModule module, Provider<MyAppModel> appModelProvider) {  
    // Both null checks are Java asserts and are active only when assertions are enabled. With them
    // off, a null module or provider is stored and surfaces as a NullPointerException on the first
    // get().
    assert module != null;
    this.module = module;
    assert appModelProvider != null;
    this.appModelProvider = appModelProvider;
  }

  /**
   * The app model is fetched anew per call and passed to the module's provide method. A null presenter is turned into
   * a NullPointerException with the message below.
   */
  @Override
  public CoverChangePresenter get() {  
    return Preconditions.checkNotNull(
        module.provideCoverChangePresenter(appModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CoverChangePresenter> create(
      CoverChangeFragmentModule module, Provider<MyAppModel> appModelProvider) {  
    return new CoverChangeFragmentModule_ProvideCoverChangePresenterFactory(module, appModelProvider);
  }
}
