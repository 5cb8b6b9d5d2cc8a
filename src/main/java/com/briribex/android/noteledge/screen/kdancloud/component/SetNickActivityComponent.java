/*
 * Dagger subcomponent that injects a SetNickActivity from SetNickActivityModule; @Singleton-scoped
 * bindings are shared within one instance of this component.
 */
package com.briribex.android.noteledge.screen.kdancloud.component;

import com.briribex.android.noteledge.screen.kdancloud.activity.SetNickActivity;
import com.briribex.android.noteledge.screen.kdancloud.module.SetNickActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = SetNickActivityModule.class)
@Singleton
public interface SetNickActivityComponent {
    void inject(SetNickActivity setNickActivity);
}
