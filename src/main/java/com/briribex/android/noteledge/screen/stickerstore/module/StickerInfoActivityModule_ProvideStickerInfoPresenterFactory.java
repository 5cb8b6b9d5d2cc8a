/*
 * Supplies a StickerInfoPresenter by passing the MyAppModel from the held provider into the
 * module's provideStickerInfoPresenter. Each get call asks the provider and the module afresh, and
 * no instance is kept here.
 */
package com.briribex.android.noteledge.screen.stickerstore.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.stickerstore.presenter.StickerInfoPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StickerInfoActivityModule_ProvideStickerInfoPresenterFactory implements Factory<StickerInfoPresenter> {
  private final StickerInfoActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public StickerInfoActivityModule_ProvideStickerInfoPresenterFactory(StickerInfoActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    // The asserts have no effect with assertions disabled, so a null module or provider is only
    // noticed when get dereferences it.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override 
  public StickerInfoPresenter get() {  
    // If the module hands back null, checkNotNull throws a NullPointerException with this message,
    // so callers can rely on a non-null presenter.
    return Preconditions.checkNotNull(
        module.provideStickerInfoPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StickerInfoPresenter> create(StickerInfoActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new StickerInfoActivityModule_ProvideStickerInfoPresenterFactory(module, myAppModelProvider);
  }
}
