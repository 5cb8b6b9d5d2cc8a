/*
 * Creates a HomePresenter whenever get is called by giving the MyAppModel from the held provider
 * to the module's provideHomePresenter. The factory caches nothing, so every get repeats both the
 * provider lookup and the module call.
 */
package com.briribex.android.noteledge.screen.uncategorized.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.uncategorized.presenter.HomePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeFragmentModule_ProvideHomePresenterFactory implements Factory<HomePresenter> {
  private final HomeFragmentModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public HomeFragmentModule_ProvideHomePresenterFactory(HomeFragmentModule module, Provider<MyAppModel> myAppModelProvider) {  
    // These asserts run only with assertions enabled; otherwise a null argument is stored and
    // fails inside get.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override 
  public HomePresenter get() {  
    // checkNotNull turns a null return from the module into a NullPointerException with the
    // message below, so get never returns null.
    return Preconditions.checkNotNull(
        module.provideHomePresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomePresenter> create(HomeFragmentModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new HomeFragmentModule_ProvideHomePresenterFactory(module, myAppModelProvider);
  }
}
