/*
 * Produces a MainPresenter on each get call by handing the MyAppModel from the provider to the
 * module's provideMainPresenter. Nothing is cached, so repeated calls fetch the model and call the
 * module again.
 */
package com.briribex.android.noteledge.screen.uncategorized.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.uncategorized.presenter.MainPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityModule_ProvideMainPresenterFactory implements Factory<MainPresenter> {
  private final MainActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public MainActivityModule_ProvideMainPresenterFactory(MainActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    // Active only when assertions are enabled; null arguments otherwise pass and fail later inside
    // get.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override 
  public MainPresenter get() {  
    // A null result from the module is turned into a NullPointerException with this message, so
    // get always returns a presenter or throws.
    return Preconditions.checkNotNull(
        module.provideMainPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainPresenter> create(MainActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new MainActivityModule_ProvideMainPresenterFactory(module, myAppModelProvider);
  }
}
