/*
 * Dagger subcomponent that fills the injected fields of an EmailVerifyActivity from
 * EmailVerifyActivityModule, keeping @Singleton-scoped bindings once per instance of this
 * component.
 */
package com.briribex.android.noteledge.screen.kdancloud.component;

import com.briribex.android.noteledge.screen.kdancloud.activity.EmailVerifyActivity;
import com.briribex.android.noteledge.screen.kdancloud.module.EmailVerifyActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = EmailVerifyActivityModule.class)
@Singleton
public interface EmailVerifyActivityComponent {
    void inject(EmailVerifyActivity emailVerifyActivity);
}
