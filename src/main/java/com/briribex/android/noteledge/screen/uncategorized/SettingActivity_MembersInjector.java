/*
 * Gives a SettingActivity its SettingPresenter. The provider is fixed when the injector is built,
 * and each injectMembers call pulls one presenter from it into the activity's field.
 */
package com.briribex.android.noteledge.screen.uncategorized;

import com.briribex.android.noteledge.screen.uncategorized.presenter.SettingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns SettingActivity.settingPresenter from the provider. The field must stay non-private for this
 * direct write.
 */
public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<SettingPresenter> settingPresenterProvider;

  public SettingActivity_MembersInjector(Provider<SettingPresenter> settingPresenterProvider) {  
    // Enforced only when assertions are enabled; a null provider otherwise surfaces as a
    // NullPointerException during injection.
    assert settingPresenterProvider != null;
    this.settingPresenterProvider = settingPresenterProvider;
  }

  @Override
  public void injectMembers(SettingActivity instance) {  
    // A null activity is rejected before the provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calling this again overwrites the field with the provider's next result.
    instance.settingPresenter = settingPresenterProvider.get();
  }

  public static MembersInjector<SettingActivity> create(Provider<SettingPresenter> settingPresenterProvider) {  
      return new SettingActivity_MembersInjector(settingPresenterProvider);
  }
}
