/*
 * Supplies a LoadingPresenter by passing the MyAppModel from the stored provider to the module's
 * provideLoadingPresenter. Each get call fetches the model and calls the module again, and no
 * presenter is kept between calls.
 */
package com.briribex.android.noteledge.screen.uncategorized.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.uncategorized.presenter.LoadingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoadingActivityModule_ProvideLoadingPresenterFactory implements Factory<LoadingPresenter> {
  private final LoadingActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public LoadingActivityModule_ProvideLoadingPresenterFactory(LoadingActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    // With assertions disabled these checks vanish, so a null module or provider only shows up as
    // a NullPointerException when get runs.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override 
  public LoadingPresenter get() {  
    // The model is read first, and if the module returns null, checkNotNull throws a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideLoadingPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoadingPresenter> create(LoadingActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new LoadingActivityModule_ProvideLoadingPresenterFactory(module, myAppModelProvider);
  }
}
