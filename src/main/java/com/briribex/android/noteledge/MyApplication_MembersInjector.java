/*
 * Sets the appModel field of each MyApplication passed to injectMembers, pulling one MyAppModel
 * from the stored provider per call.
 */
package com.briribex.android.noteledge;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyApplication_MembersInjector implements MembersInjector<MyApplication> {
  private final Provider<MyAppModel> appModelProvider;

  public MyApplication_MembersInjector(Provider<MyAppModel> appModelProvider) {
    assert appModelProvider != null;
    this.appModelProvider = appModelProvider;
  }

  public static MembersInjector<MyApplication> create(Provider<MyAppModel> appModelProvider) {
    return new MyApplication_MembersInjector(appModelProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {
    // A null instance is rejected before the provider is asked, so no MyAppModel is built for a
    // call that cannot use it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appModel = appModelProvider.get();
  }
}
