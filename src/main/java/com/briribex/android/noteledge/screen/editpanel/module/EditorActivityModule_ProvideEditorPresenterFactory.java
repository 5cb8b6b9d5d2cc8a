/*
 * Dagger factory that produces an EditorPresenter by passing the MyAppModel from appModelProvider
 * to EditorActivityModule.provideEditorPresenter. Nothing is cached here, so each get() calls both
 * the provider and the module method again.
 */
package com.briribex.android.noteledge.screen.editpanel.module;

import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.screen.editpanel.presenter.EditorPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditorActivityModule_ProvideEditorPresenterFactory implements Factory<EditorPresenter> {
  private final EditorActivityModule module;
  private final Provider<MyAppModel> appModelProvider;

  public EditorActivityModule_ProvideEditorPresenterFactory(EditorActivityModule module, Provider<MyAppModel> appModelProvider) {  
    assert module != null;
    this.module = module;
    assert appModelProvider != null;
    this.appModelProvider = appModelProvider;
  }

  @Override
  public EditorPresenter get() {  
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so callers never receive a null presenter.
    return Preconditions.checkNotNull(
        module.provideEditorPresenter(appModelProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EditorPresenter> create(EditorActivityModule module, Provider<MyAppModel> appModelProvider) {  
    return new EditorActivityModule_ProvideEditorPresenterFactory(module, appModelProvider);
  }
}
