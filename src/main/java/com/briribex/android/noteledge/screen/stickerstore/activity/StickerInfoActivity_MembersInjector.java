package com.briribex.android.noteledge.screen.stickerstore.activity;

import com.briribex.android.noteledge.screen.stickerstore.presenter.StickerInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns StickerInfoActivity.presenter from a StickerInfoPresenter provider. Because the field is
 * written directly, it must remain visible to this package.
 */
public final class StickerInfoActivity_MembersInjector implements MembersInjector<StickerInfoActivity> {
  private final Provider<StickerInfoPresenter> stickerInfoPresenterProvider;

  public StickerInfoActivity_MembersInjector(Provider<StickerInfoPresenter> stickerInfoPresenterProvider) {  
    // Only checked when assertions are enabled; a null provider otherwise fails on the first
    // injection.
    assert stickerInfoPresenterProvider != null;
    this.stickerInfoPresenterProvider = stickerInfoPresenterProvider;
  }

  @Override
  public void injectMembers(StickerInfoActivity instance) {  
    // A null activity is refused before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection stores the provider's current result, replacing any earlier presenter.
    instance.presenter = stickerInfoPresenterProvider.get();
  }

  public static MembersInjector<StickerInfoActivity> create(Provider<StickerInfoPresenter> stickerInfoPresenterProvider) {  
      return new StickerInfoActivity_MembersInjector(stickerInfoPresenterProvider);
  }
}
