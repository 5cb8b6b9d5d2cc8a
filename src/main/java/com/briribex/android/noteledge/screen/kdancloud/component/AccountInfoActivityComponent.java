/*
 * Dagger subcomponent that injects an AccountInfoActivity using the bindings of
 * AccountInfoActivityModule, holding any @Singleton-scoped binding once per instance of this
 * component.
 */
package com.briribex.android.noteledge.screen.kdancloud.component;

import com.briribex.android.noteledge.screen.kdancloud.activity.AccountInfoActivity;
import com.briribex.android.noteledge.screen.kdancloud.module.AccountInfoActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = AccountInfoActivityModule.class)
@Singleton
public interface AccountInfoActivityComponent {
    void inject(AccountInfoActivity accountInfoActivity);
}
