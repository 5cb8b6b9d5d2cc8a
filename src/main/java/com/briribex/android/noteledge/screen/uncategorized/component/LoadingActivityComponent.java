/*
 * Dagger subcomponent with singleton scope that fills a LoadingActivity's injected fields from the
 * bindings in LoadingActivityModule.
 */
package com.briribex.android.noteledge.screen.uncategorized.component;

import com.briribex.android.noteledge.screen.uncategorized.LoadingActivity;
import com.briribex.android.noteledge.screen.uncategorized.module.LoadingActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Singleton
@Subcomponent(modules = { LoadingActivityModule.class })
public interface LoadingActivityComponent {

    void inject(LoadingActivity loadingActivity);

}
