/*
 * Yields KMNoteStore by asking module.provideKMNoteStore on each get(), storing no result between
 * calls.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.model.KMNoteStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProvideKMNoteStoreFactory implements Factory<KMNoteStore> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProvideKMNoteStoreFactory(MyApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public KMNoteStore get() {  
    // Whether repeated calls return one shared store or new ones is decided by the module, not
    // here; a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideKMNoteStore(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KMNoteStore> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProvideKMNoteStoreFactory(module);
  }
}
