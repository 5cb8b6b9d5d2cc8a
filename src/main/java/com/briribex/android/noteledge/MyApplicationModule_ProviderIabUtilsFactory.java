/*
 * Yields IabUtils by delegating every get() to module.provideIabUtils, with no value kept between
 * calls.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.model.IabUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProviderIabUtilsFactory implements Factory<IabUtils> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProviderIabUtilsFactory(MyApplicationModule module) {
    // Runs only with assertions enabled; otherwise a null module is stored and fails on the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public IabUtils get() {  
    return Preconditions.checkNotNull(
        module.provideIabUtils(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IabUtils> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProviderIabUtilsFactory(module);
  }
}
