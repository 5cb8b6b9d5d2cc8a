/*
 * Dagger subcomponent that injects a SignUpActivity from SignUpActivityModule, with
 * @Singleton-scoped bindings held once per instance of this component.
 */
package com.briribex.android.noteledge.screen.kdancloud.component;

import com.briribex.android.noteledge.screen.kdancloud.activity.SignUpActivity;
import com.briribex.android.noteledge.screen.kdancloud.module.SignUpActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = SignUpActivityModule.class)
@Singleton
public interface SignUpActivityComponent {
    void inject(SignUpActivity signUpActivity);
}
