/*
 * Creates a SettingPresenter whenever get is called by feeding the MyAppModel from the stored
 * provider to the module's provideSettingPresenter. Nothing is cached, so each call repeats the
 * provider lookup and the module call.
 */
package com.briribex.android.noteledge.screen.uncategorized.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.uncategorized.presenter.SettingPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingActivityModule_ProvideSettingPresenterFactory implements Factory<SettingPresenter> {
  private final SettingActivityModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public SettingActivityModule_ProvideSettingPresenterFactory(SettingActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    // Checked only with assertions enabled; a null argument otherwise stays stored and breaks
    // inside get.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override 
  public SettingPresenter get() {  
    // The module's result goes through checkNotNull, so a null presenter becomes a
    // NullPointerException with this message rather than a null return.
    return Preconditions.checkNotNull(
        module.provideSettingPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingPresenter> create(SettingActivityModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new SettingActivityModule_ProvideSettingPresenterFactory(module, myAppModelProvider);
  }
}
