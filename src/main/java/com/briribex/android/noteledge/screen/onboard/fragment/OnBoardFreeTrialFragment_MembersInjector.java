/*
 * Gives an OnBoardFreeTrialFragment its OnBoardFreeTrialPresenter. A provider is held from
 * construction, and every injectMembers call reads one presenter from it and assigns it to the
 * fragment, so the presenter is only present after injection.
 */
package com.briribex.android.noteledge.screen.onboard.fragment;

import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardFreeTrialPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns OnBoardFreeTrialFragment.onBoardFreeTrialPresenter from the provider. The field is
 * written directly, so it must not be private.
 */
public final class OnBoardFreeTrialFragment_MembersInjector implements MembersInjector<OnBoardFreeTrialFragment> {
  private final Provider<OnBoardFreeTrialPresenter> onBoardFreeTrialPresenterProvider;

  public OnBoardFreeTrialFragment_MembersInjector(Provider<OnBoardFreeTrialPresenter> onBoardFreeTrialPresenterProvider) {  
    // With assertions disabled this check does nothing, and a null provider surfaces as a
    // NullPointerException when injectMembers calls get.
    assert onBoardFreeTrialPresenterProvider != null;
    this.onBoardFreeTrialPresenterProvider = onBoardFreeTrialPresenterProvider;
  }

  @Override
  public void injectMembers(OnBoardFreeTrialFragment instance) {  
    // The null check comes first so the provider is never called for a missing fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Repeated injection replaces the stored presenter with the provider's latest result.
    instance.onBoardFreeTrialPresenter = onBoardFreeTrialPresenterProvider.get();
  }

  public static MembersInjector<OnBoardFreeTrialFragment> create(Provider<OnBoardFreeTrialPresenter> onBoardFreeTrialPresenterProvider) {  
      return new OnBoardFreeTrialFragment_MembersInjector(onBoardFreeTrialPresenterProvider);
  }
}
