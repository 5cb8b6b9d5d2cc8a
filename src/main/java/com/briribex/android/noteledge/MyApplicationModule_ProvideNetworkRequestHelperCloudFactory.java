/*
 * Supplies NetworkRequestHelper by calling module.provideNetworkRequestHelperCloud on each get();
 * the factory keeps only the module reference.
 */
package com.briribex.android.noteledge;

import com.briribex.cloud.model.NetworkRequestHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProvideNetworkRequestHelperCloudFactory implements Factory<NetworkRequestHelper> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProvideNetworkRequestHelperCloudFactory(MyApplicationModule module) {
    // Only checked with assertions enabled; without them a null module passes and the failure
    // moves to the first get() as a NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public NetworkRequestHelper get() {  
    return Preconditions.checkNotNull(
        module.provideNetworkRequestHelperCloud(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkRequestHelper> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProvideNetworkRequestHelperCloudFactory(module);
  }
}
