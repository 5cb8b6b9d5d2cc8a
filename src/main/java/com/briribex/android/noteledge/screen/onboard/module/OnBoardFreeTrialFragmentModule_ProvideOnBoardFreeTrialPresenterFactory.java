/*
 * Produces an OnBoardFreeTrialPresenter on each get call by reading a MyAppModel from the stored
 * provider and handing it to the module's provideOnBoardFreeTrialPresenter. The factory keeps no
 * result, so every call repeats both steps.
 */
package com.briribex.android.noteledge.screen.onboard.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardFreeTrialPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OnBoardFreeTrialFragmentModule_ProvideOnBoardFreeTrialPresenterFactory implements Factory<OnBoardFreeTrialPresenter> {
  private final OnBoardFreeTrialFragmentModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public OnBoardFreeTrialFragmentModule_ProvideOnBoardFreeTrialPresenterFactory(OnBoardFreeTrialFragmentModule module, Provider<MyAppModel> myAppModelProvider) {  
    // These asserts only act when assertions are enabled; otherwise a null module or provider
    // fails later, inside get.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override 
  public OnBoardFreeTrialPresenter get() {  
    // The model is fetched before the module method runs, and a null return from the module
    // becomes a NullPointerException with the message below instead of a null result.
    return Preconditions.checkNotNull(
        module.provideOnBoardFreeTrialPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OnBoardFreeTrialPresenter> create(OnBoardFreeTrialFragmentModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new OnBoardFreeTrialFragmentModule_ProvideOnBoardFreeTrialPresenterFactory(module, myAppModelProvider);
  }
}
