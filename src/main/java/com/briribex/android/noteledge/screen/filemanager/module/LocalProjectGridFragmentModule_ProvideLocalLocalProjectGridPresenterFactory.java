/*
 * Dagger factory that supplies a LocalProjectGridPresenter, built by
 * LocalProjectGridFragmentModule.provideLocalLocalProjectGridPresenter from the MyAppModel that
 * appModelProvider returns. It stores only the module and the provider, both final, so one factory
 * instance can serve many get() calls, each of which goes back to the module.
 */
package com.briribex.android.noteledge.screen.filemanager.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.filemanager.presenter.LocalProjectGridPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalProjectGridFragmentModule_ProvideLocalLocalProjectGridPresenterFactory 
 implements Factory<LocalProjectGridPresenter> {
  private final LocalProjectGridFragmentModule module;
  private final Provider<MyAppModel> appModelProvider;

  public LocalProjectGridFragmentModule_ProvideLocalLocalProjectGridPresenterFactory(
      LocalProjectGridFragmentModule module, Provider<MyAppModel> appModelProvider) {  
    // These asserts run only when assertions are enabled, so null arguments may otherwise pass
    // unchecked.
    assert module != null;
    this.module = module;
    assert appModelProvider != null;
    this.appModelProvider = appModelProvider;
  }

  /**
   * Each call builds from the current MyAppModel through the module's provide method without caching. A null result
   * is rejected with a NullPointerException carrying the message below.
   */
  @Override
  public LocalProjectGridPresenter get() {  
    return Preconditions.checkNotNull(
        module.provideLocalLocalProjectGridPresenter(appModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that matches the constructor. It adds no checks beyond the constructor's
   * asserts.
   */
  public static Factory<LocalProjectGridPresenter> create(
    LocalProjectGridFragmentModule module, Provider<MyAppModel> appModelProvider) {  
    return new LocalProjectGridFragmentModule_ProvideLocalLocalProjectGridPresenterFactory(
        module, appModelProvider);
  }
}
