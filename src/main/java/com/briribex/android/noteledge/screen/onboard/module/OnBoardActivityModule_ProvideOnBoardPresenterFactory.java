/*
 * Builds an OnBoardPresenter whenever get is called by passing the MyAppModel from the held
 * provider to the module's provideOnBoardPresenter. Nothing is cached here, so each get fetches
 * the model and calls the module again.
 */
package com.briribex.android.noteledge.screen.onboard.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OnBoardActivityModule_ProvideOnBoardPresenterFactory implements Factory<OnBoardPresenter> {
  private final OnBoardActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public OnBoardActivityModule_ProvideOnBoardPresenterFactory(OnBoardActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    // Both asserts are skipped unless assertions are enabled, so null arguments are not reliably
    // caught at construction.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override 
  public OnBoardPresenter get() {  
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null, so get never returns null.
    return Preconditions.checkNotNull(
        module.provideOnBoardPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OnBoardPresenter> create(OnBoardActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new OnBoardActivityModule_ProvideOnBoardPresenterFactory(module, myAppModelProvider);
  }
}
