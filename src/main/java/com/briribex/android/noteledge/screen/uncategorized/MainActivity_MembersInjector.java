/*
 * Writes a MainPresenter into a MainActivity, taking it from a provider each time injectMembers is
 * called.
 */
package com.briribex.android.noteledge.screen.uncategorized;

import com.briribex.android.noteledge.screen.uncategorized.presenter.MainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets MainActivity.presenter directly, so that field must be reachable from this package.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainPresenter> mainPresenterProvider;

  public MainActivity_MembersInjector(Provider<MainPresenter> mainPresenterProvider) {  
    // Skipped unless assertions are enabled, in which case a null provider fails later on get.
    assert mainPresenterProvider != null;
    this.mainPresenterProvider = mainPresenterProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {  
    // The null target is checked before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Any earlier presenter is replaced by this call's result.
    instance.presenter = mainPresenterProvider.get();
  }

  public static MembersInjector<MainActivity> create(Provider<MainPresenter> mainPresenterProvider) {  
      return new MainActivity_MembersInjector(mainPresenterProvider);
  }
}
