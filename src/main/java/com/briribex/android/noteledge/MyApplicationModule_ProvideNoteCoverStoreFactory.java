/*
 * Yields NoteCoverStore by delegating each get() to module.provideNoteCoverStore, with no caching
 * between calls.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.model.NoteCoverStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProvideNoteCoverStoreFactory implements Factory<NoteCoverStore> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProvideNoteCoverStoreFactory(MyApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NoteCoverStore get() {  
    // If the module returns null, Preconditions throws NullPointerException with this message
    // instead of letting null reach a caller of get().
    return Preconditions.checkNotNull(
        module.provideNoteCoverStore(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NoteCoverStore> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProvideNoteCoverStoreFactory(module);
  }
}
