/*
 * Puts an OnBoardPresenter into an OnBoardActivity. The injector holds one provider, and each
 * injectMembers call fetches a presenter from it and assigns it to the activity's field.
 */
package com.briribex.android.noteledge.screen.onboard;

import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills OnBoardActivity.onBoardPresenter from the provider. Because this class assigns the field
 * directly, it cannot be private.
 */
public final class OnBoardActivity_MembersInjector implements MembersInjector<OnBoardActivity> {
  private final Provider<OnBoardPresenter> onBoardPresenterProvider;

  public OnBoardActivity_MembersInjector(Provider<OnBoardPresenter> onBoardPresenterProvider) {  
    // The assert is active only with assertions enabled; without them a null provider is kept and
    // fails on the first injection.
    assert onBoardPresenterProvider != null;
    this.onBoardPresenterProvider = onBoardPresenterProvider;
  }

  @Override
  public void injectMembers(OnBoardActivity instance) {  
    // A null activity fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call assigns a fresh result of get, replacing any earlier value.
    instance.onBoardPresenter = onBoardPresenterProvider.get();
  }

  public static MembersInjector<OnBoardActivity> create(Provider<OnBoardPresenter> onBoardPresenterProvider) {  
      return new OnBoardActivity_MembersInjector(onBoardPresenterProvider);
  }
}
