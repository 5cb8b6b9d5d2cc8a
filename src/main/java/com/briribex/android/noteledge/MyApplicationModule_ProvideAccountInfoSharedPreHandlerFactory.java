/*
 * Supplies AccountInfoSharePreHandler objects by asking MyApplicationModule for one on each get(),
 * and rejects a null result before it can reach an injection site.
 */
package com.briribex.android.noteledge;

import com.briribex.cloud.model.AccountInfoSharePreHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls module.provideAccountInfoSharedPreHandler on every get(). Nothing is cached here.
 */
public final class MyApplicationModule_ProvideAccountInfoSharedPreHandlerFactory implements Factory<AccountInfoSharePreHandler> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProvideAccountInfoSharedPreHandlerFactory(MyApplicationModule module) {
    // This check runs only when the JVM has assertions enabled; without them a null module is
    // stored and fails with a NullPointerException at the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public AccountInfoSharePreHandler get() {  
    return Preconditions.checkNotNull(
        module.provideAccountInfoSharedPreHandler(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountInfoSharePreHandler> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProvideAccountInfoSharedPreHandlerFactory(module);
  }
}
