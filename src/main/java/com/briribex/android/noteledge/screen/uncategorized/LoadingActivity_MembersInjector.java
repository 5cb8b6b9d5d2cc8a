/*
 * Gives a LoadingActivity its LoadingPresenter. The injector keeps a single provider, and every
 * injectMembers call takes one presenter from it and writes it into the activity.
 */
package com.briribex.android.noteledge.screen.uncategorized;

import com.briribex.android.noteledge.screen.uncategorized.presenter.LoadingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills LoadingActivity.loadingPresenter from the provider. The direct assignment requires the
 * field to be non-private.
 */
public final class LoadingActivity_MembersInjector implements MembersInjector<LoadingActivity> {
  private final Provider<LoadingPresenter> loadingPresenterProvider;

  public LoadingActivity_MembersInjector(Provider<LoadingPresenter> loadingPresenterProvider) {  
    // Active only with assertions enabled; otherwise a null provider is stored and breaks on the
    // first get.
    assert loadingPresenterProvider != null;
    this.loadingPresenterProvider = loadingPresenterProvider;
  }

  @Override
  public void injectMembers(LoadingActivity instance) {  
    // A null activity fails here, so the provider is never called without a target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A repeated call swaps in the provider's newest result.
    instance.loadingPresenter = loadingPresenterProvider.get();
  }

  public static MembersInjector<LoadingActivity> create(Provider<LoadingPresenter> loadingPresenterProvider) {  
      return new LoadingActivity_MembersInjector(loadingPresenterProvider);
  }
}
