/*
 * Dagger subcomponent with singleton scope that fills a SettingActivity's injected fields from the
 * bindings in SettingActivityModule.
 */
package com.briribex.android.noteledge.screen.uncategorized.component;

import com.briribex.android.noteledge.screen.uncategorized.SettingActivity;
import com.briribex.android.noteledge.screen.uncategorized.module.SettingActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Singleton
@Subcomponent(modules = { SettingActivityModule.class })
public interface SettingActivityComponent {

    void inject(SettingActivity settingActivity);

}
