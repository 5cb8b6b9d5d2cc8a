/*
 * Dagger subcomponent with singleton scope that fills a MainActivity's injected fields from the
 * bindings in MainActivityModule.
 */
package com.briribex.android.noteledge.screen.uncategorized.component;

import com.briribex.android.noteledge.screen.uncategorized.MainActivity;
import com.briribex.android.noteledge.screen.uncategorized.module.MainActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Singleton
@Subcomponent(modules = { MainActivityModule.class })
public interface MainActivityComponent {

    void inject(MainActivity mainActivity);

}
