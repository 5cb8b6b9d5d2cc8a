/*
 * Hands out CardOrderSharePreHandler objects by calling module.provideCardOrderSharePreHandler on
 * each get(), keeping nothing between calls.
 */
package com.briribex.android.noteledge;

import com.briribex.kdan_others_library_for_android.model.CardOrderSharePreHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyApplicationModule_ProvideCardOrderSharePreHandlerFactory implements Factory<CardOrderSharePreHandler> {
  private final MyApplicationModule module;

  public MyApplicationModule_ProvideCardOrderSharePreHandlerFactory(MyApplicationModule module) {
    // Runs only when assertions are enabled; otherwise a null module is accepted and surfaces as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public CardOrderSharePreHandler get() {  
    return Preconditions.checkNotNull(
        module.provideCardOrderSharePreHandler(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CardOrderSharePreHandler> create(MyApplicationModule module) {  
    return new MyApplicationModule_ProvideCardOrderSharePreHandlerFactory(module);
  }
}
