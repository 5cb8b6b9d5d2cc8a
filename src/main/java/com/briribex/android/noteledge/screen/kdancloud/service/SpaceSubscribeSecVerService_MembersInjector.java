/*
 * Stores a SecondVerificationServicePresenter in a SpaceSubscribeSecVerService. The provider is
 * captured when the injector is built, through the constructor or create. Each injectMembers call
 * then asks that provider for a presenter and writes it into the service, so the field holds
 * nothing until injectMembers has run.
 */
package com.briribex.android.noteledge.screen.kdancloud.service;

import com.briribex.android.noteledge.screen.uncategorized.presenter.SecondVerificationServicePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SpaceSubscribeSecVerService.secondVerificationServicePresenter from the provider. The field
 * is written directly from this class, so it must stay non-private and visible to this package.
 */
public final class SpaceSubscribeSecVerService_MembersInjector implements MembersInjector<SpaceSubscribeSecVerService> {
  private final Provider<SecondVerificationServicePresenter> secondVerificationServicePresenterProvider;

  public SpaceSubscribeSecVerService_MembersInjector(Provider<SecondVerificationServicePresenter> secondVerificationServicePresenterProvider) {  
    // Java asserts run only when assertions are enabled, so a null provider can still be stored
    // here and then fail with a NullPointerException at the first injectMembers call.
    assert secondVerificationServicePresenterProvider != null;
    this.secondVerificationServicePresenterProvider = secondVerificationServicePresenterProvider;
  }

  @Override
  public void injectMembers(SpaceSubscribeSecVerService instance) {  
    // A null target is rejected before the provider is called, so no presenter is requested for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calling injectMembers a second time overwrites the field with whatever the provider returns
    // on that call.
    instance.secondVerificationServicePresenter = secondVerificationServicePresenterProvider.get();
  }

  public static MembersInjector<SpaceSubscribeSecVerService> create(Provider<SecondVerificationServicePresenter> secondVerificationServicePresenterProvider) {  
      return new SpaceSubscribeSecVerService_MembersInjector(secondVerificationServicePresenterProvider);
  }
}
