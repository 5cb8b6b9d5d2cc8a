/*
 * Supplies PlayStoreInfoSharePrefHandler through module.provideServiceInfoSharePrefHandler; the
 * provider method name differs from the returned type, so searching by type will not find it.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProvideServiceInfoSharePrefHandlerFactory implements Factory<PlayStoreInfoSharePrefHandler> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProvideServiceInfoSharePrefHandlerFactory(MyApplicationModule module) {
    // Enforced only under enabled assertions; otherwise a null module is stored and fails on the
    // first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public PlayStoreInfoSharePrefHandler get() {  
    return Preconditions.checkNotNull(
        module.provideServiceInfoSharePrefHandler(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PlayStoreInfoSharePrefHandler> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProvideServiceInfoSharePrefHandlerFactory(module);
  }
}
