/*
 * Dagger subcomponent that fills the injected fields of an AccountBindActivity from
 * AccountBindActivityModule; bindings scoped @Singleton are kept once per instance of this
 * component.
 */
package com.briribex.android.noteledge.screen.kdancloud.component;

import com.briribex.android.noteledge.screen.kdancloud.activity.AccountBindActivity;
import com.briribex.android.noteledge.screen.kdancloud.module.AccountBindActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = AccountBindActivityModule.class)
@Singleton
public interface AccountBindActivityComponent {
    void inject(AccountBindActivity accountBindActivity);
}
