/*
 * Supplies FlurryLogger through module.provideFlurryLogger on each get(), with nothing cached
 * between calls.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.analytics.FlurryLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProviderFlurryLoggerFactory implements Factory<FlurryLogger> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProviderFlurryLoggerFactory(MyApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FlurryLogger get() {  
    // A null from the module becomes a NullPointerException carrying this message, so injected
    // FlurryLogger fields never receive null from here.
    return Preconditions.checkNotNull(
        module.provideFlurryLogger(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FlurryLogger> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProviderFlurryLoggerFactory(module);
  }
}
