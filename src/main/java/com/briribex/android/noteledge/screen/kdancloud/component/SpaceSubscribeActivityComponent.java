/*
 * Dagger subcomponent that fills the injected fields of a SpaceSubscribeActivity from
 * SpaceSubscribeActivityModule, keeping @Singleton-scoped bindings once per instance of this
 * component.
 */
package com.briribex.android.noteledge.screen.kdancloud.component;

import com.briribex.android.noteledge.screen.kdancloud.activity.SpaceSubscribeActivity;
import com.briribex.android.noteledge.screen.kdancloud.module.SpaceSubscribeActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = SpaceSubscribeActivityModule.class)
@Singleton
public interface SpaceSubscribeActivityComponent {
    void inject(SpaceSubscribeActivity spaceSubscribeActivity);
}
