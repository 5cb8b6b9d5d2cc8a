/*
 * Dagger subcomponent that injects a Creative365SubscribeActivity with the bindings of
 * Creative365SubscribeActivityModule; any @Singleton-scoped binding is created once per instance
 * of this component.
 */
package com.briribex.android.noteledge.screen.kdancloud.component;

import com.briribex.android.noteledge.screen.kdancloud.activity.Creative365SubscribeActivity;
import com.briribex.android.noteledge.screen.kdancloud.module.Creative365SubscribeActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = Creative365SubscribeActivityModule.class)
@Singleton
public interface Creative365SubscribeActivityComponent {
    void inject(Creative365SubscribeActivity creative365SubscribeActivity);
}
