/*
 * Builds CloudIntroPresenter values. The constructor or create records a CloudIntroFragmentModule
 * and a MyAppModel provider, and each get call resolves the MyAppModel and calls
 * provideCloudIntroPresenter with it. The result is checked for null before being returned.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudIntroPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CloudIntroFragmentModule_ProvideCloudIntroPresenterFactory implements Factory<CloudIntroPresenter> {
  private final CloudIntroFragmentModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public CloudIntroFragmentModule_ProvideCloudIntroPresenterFactory(CloudIntroFragmentModule module, Provider<MyAppModel> myAppModelProvider) {  
    // Both argument checks are assert statements, so they take effect only with assertions
    // enabled.
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override
  public CloudIntroPresenter get() {  
    // MyAppModel is resolved before the module method runs, and an exception from either
    // propagates unchanged out of get.
    return Preconditions.checkNotNull(
        module.provideCloudIntroPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CloudIntroPresenter> create(CloudIntroFragmentModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new CloudIntroFragmentModule_ProvideCloudIntroPresenterFactory(module, myAppModelProvider);
  }
}
