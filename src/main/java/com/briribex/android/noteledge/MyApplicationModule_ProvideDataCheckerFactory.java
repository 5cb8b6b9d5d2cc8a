/*
 * Supplies DataChecker by calling module.provideDataChecker on each get() and failing fast on a
 * null result.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.model.DataChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProvideDataCheckerFactory implements Factory<DataChecker> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProvideDataCheckerFactory(MyApplicationModule module) {
    // Enforced only with assertions enabled; a null module otherwise throws NullPointerException
    // at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public DataChecker get() {  
    return Preconditions.checkNotNull(
        module.provideDataChecker(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataChecker> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProvideDataCheckerFactory(module);
  }
}
