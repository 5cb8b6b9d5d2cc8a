/*
 * Supplies SharePreferenceHandler by calling module.provideSharePrefHandler on each get(); the
 * factory itself stores nothing but the module.
 */
package com.briribex.android.noteledge;

import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProvideSharePrefHandlerFactory implements Factory<SharePreferenceHandler> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProvideSharePrefHandlerFactory(MyApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharePreferenceHandler get() {  
    // Each call re-enters the module, so any reuse of one handler across callers must come from
    // the module; a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSharePrefHandler(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharePreferenceHandler> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProvideSharePrefHandlerFactory(module);
  }
}
