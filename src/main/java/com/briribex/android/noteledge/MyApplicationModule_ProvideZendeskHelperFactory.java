/*
 * Yields ZendeskHelper by calling module.provideZendeskHelper on every get(), keeping no result
 * between calls.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.model.ZendeskHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProvideZendeskHelperFactory implements Factory<ZendeskHelper> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProvideZendeskHelperFactory(MyApplicationModule module) {
    // Checked only when assertions are enabled; otherwise a null module surfaces as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ZendeskHelper get() {  
    return Preconditions.checkNotNull(
        module.provideZendeskHelper(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ZendeskHelper> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProvideZendeskHelperFactory(module);
  }
}
