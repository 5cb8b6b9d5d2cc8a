/*
 * Supplies CloudProjectPresenter instances by combining a stored CloudProjectFragmentModule with a
 * Provider of MyAppModel. get obtains the MyAppModel, calls provideCloudProjectPresenter on the
 * module and checks the result. create is a static alternative to the constructor and does no
 * extra work.
 */
package com.briribex.android.noteledge.screen.kdancloud.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudProjectPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CloudProjectFragmentModule_ProvideCloudProjectPresenterFactory implements Factory<CloudProjectPresenter> {
  private final CloudProjectFragmentModule module;
  private final Provider<MyAppModel> myAppModelProvider;

  public CloudProjectFragmentModule_ProvideCloudProjectPresenterFactory(CloudProjectFragmentModule module, Provider<MyAppModel> myAppModelProvider) {  
    assert module != null;
    this.module = module;
    assert myAppModelProvider != null;
    this.myAppModelProvider = myAppModelProvider;
  }

  @Override
  public CloudProjectPresenter get() {  
    // This class keeps no instance of its own, so whether repeated get calls share one presenter
    // depends entirely on the module method and the MyAppModel provider.
    return Preconditions.checkNotNull(
        module.provideCloudProjectPresenter(myAppModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CloudProjectPresenter> create(CloudProjectFragmentModule module, Provider<MyAppModel> myAppModelProvider) {  
    return new CloudProjectFragmentModule_ProvideCloudProjectPresenterFactory(module, myAppModelProvider);
  }
}
