/*
 * Supplies GATracker by calling module.provideGATracker on each get(), storing only the module
 * reference.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.analytics.GATracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProviderGATrackerFactory implements Factory<GATracker> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProviderGATrackerFactory(MyApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GATracker get() {  
    // Repeated calls re-enter the module each time; a null result throws NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(
        module.provideGATracker(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GATracker> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProviderGATrackerFactory(module);
  }
}
