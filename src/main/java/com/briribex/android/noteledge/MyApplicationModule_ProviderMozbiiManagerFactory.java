/*
 * Supplies MozbiiManager by calling module.provideMozbiiManager on each get(), with no caching in
 * the factory.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.model.MozbiiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProviderMozbiiManagerFactory implements Factory<MozbiiManager> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProviderMozbiiManagerFactory(MyApplicationModule module) {
    // Enforced only when assertions are enabled; otherwise a null module passes and the first
    // get() throws NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public MozbiiManager get() {  
    return Preconditions.checkNotNull(
        module.provideMozbiiManager(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MozbiiManager> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProviderMozbiiManagerFactory(module);
  }
}
