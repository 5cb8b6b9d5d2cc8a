/*
 * Supplies SpaceSubscribePresenter instances through
 * SpaceSubscribeActivityModule.provideC365SubscribePresenter, feeding it a MyAppModel taken from
 * the stored provider each time get runs. create and the constructor only store these two
 * references. The returned presenter is checked for null before get hands it back.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SpaceSubscribePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SpaceSubscribeActivityModule_ProvideC365SubscribePresenterFactory implements Factory<SpaceSubscribePresenter> {
  private final SpaceSubscribeActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public SpaceSubscribeActivityModule_ProvideC365SubscribePresenterFactory(SpaceSubscribeActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override
  public SpaceSubscribePresenter get() {  
    // Inside get the provider is called first, the module method second and the null check last; a
    // failure at any step propagates as an exception.
    return Preconditions.checkNotNull(
        module.provideC365SubscribePresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SpaceSubscribePresenter> create(SpaceSubscribeActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new SpaceSubscribeActivityModule_ProvideC365SubscribePresenterFactory(module, myAppModelProvider);
  }
}
