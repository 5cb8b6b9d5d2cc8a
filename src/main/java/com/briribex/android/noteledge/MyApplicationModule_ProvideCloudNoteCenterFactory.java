/*
 * Supplies CloudNoteCenter by delegating every get() to module.provideCloudNoteCenter, with no
 * value stored in between.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.model.CloudNoteCenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProvideCloudNoteCenterFactory implements Factory<CloudNoteCenter> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProvideCloudNoteCenterFactory(MyApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CloudNoteCenter get() {  
    // A null from the module is turned into a NullPointerException with this message, so callers
    // of get() never receive null.
    return Preconditions.checkNotNull(
        module.provideCloudNoteCenter(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CloudNoteCenter> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProvideCloudNoteCenterFactory(module);
  }
}
