/*
 * Dagger members injector that fills EditorActivity's editorPresenter field from a Provider of
 * EditorPresenter. The provider is fixed at construction, and create() is a static shortcut for
 * the constructor.
 */
package com.briribex.android.noteledge.screen.editpanel.activity;

import com.briribex.android.noteledge.screen.editpanel.presenter.EditorPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditorActivity_MembersInjector implements MembersInjector<EditorActivity> {
  private final Provider<EditorPresenter> presenterProvider;

  public EditorActivity_MembersInjector(Provider<EditorPresenter> presenterProvider) {  
    // This check runs only when assertions are enabled. Otherwise a null provider is stored and
    // fails with a NullPointerException at the first injectMembers call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EditorActivity> create(Provider<EditorPresenter> presenterProvider) {  
      return new EditorActivity_MembersInjector(presenterProvider);
  }

  /**
   * Rejects a null target first. Otherwise each call replaces editorPresenter with whatever
   * provider.get() returns.
   */
  @Override
  public void injectMembers(EditorActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.editorPresenter = presenterProvider.get();
  }
}
