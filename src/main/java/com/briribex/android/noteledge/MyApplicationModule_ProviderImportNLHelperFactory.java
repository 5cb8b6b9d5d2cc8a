/*
 * Supplies ImportNLHelper by calling module.provideImportNLHelper on each get(), keeping nothing
 * between calls.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.model.ImportNLHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProviderImportNLHelperFactory implements Factory<ImportNLHelper> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProviderImportNLHelperFactory(MyApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ImportNLHelper get() {  
    // If the module returns null, Preconditions throws NullPointerException with this message
    // rather than handing null to a caller.
    return Preconditions.checkNotNull(
        module.provideImportNLHelper(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImportNLHelper> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProviderImportNLHelperFactory(module);
  }
}
