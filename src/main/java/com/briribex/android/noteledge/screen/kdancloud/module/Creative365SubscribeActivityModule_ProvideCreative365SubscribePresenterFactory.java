/*
 * Creates Creative365SubscribePresenter objects when asked: get reads a MyAppModel from the stored
 * provider and passes it into
 * Creative365SubscribeActivityModule.provideCreative365SubscribePresenter. Construction, direct or
 * via create, only keeps references, so the module is used by every later get call.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.Creative365SubscribePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Creative365SubscribeActivityModule_ProvideCreative365SubscribePresenterFactory implements Factory<Creative365SubscribePresenter> {
  private final Creative365SubscribeActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public Creative365SubscribeActivityModule_ProvideCreative365SubscribePresenterFactory(Creative365SubscribeActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    // A null module or provider is caught here only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override
  public Creative365SubscribePresenter get() {  
    // A null presenter from the module method ends in NullPointerException with the message below
    // rather than being passed on.
    return Preconditions.checkNotNull(
        module.provideCreative365SubscribePresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Creative365SubscribePresenter> create(Creative365SubscribeActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new Creative365SubscribeActivityModule_ProvideCreative365SubscribePresenterFactory(module, myAppModelProvider);
  }
}
