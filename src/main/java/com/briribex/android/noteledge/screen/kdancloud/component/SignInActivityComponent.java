/*
 * Dagger subcomponent that injects a SignInActivity from SignInActivityModule, with
 * @Singleton-scoped bindings held once per instance of this component.
 */
package com.briribex.android.noteledge.screen.kdancloud.component;

import com.briribex.android.noteledge.screen.kdancloud.activity.SignInActivity;
import com.briribex.android.noteledge.screen.kdancloud.module.SignInActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = SignInActivityModule.class)
@Singleton
public interface SignInActivityComponent {
    void inject(SignInActivity signInActivity);
}
