/*
 * Dagger subcomponent with singleton scope that fills a HomeFragment's injected fields from the
 * bindings in HomeFragmentModule.
 */
package com.briribex.android.noteledge.screen.uncategorized.component;

import com.briribex.android.noteledge.screen.home.HomeFragment;
import com.briribex.android.noteledge.screen.uncategorized.module.HomeFragmentModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Singleton
@Subcomponent(modules = { HomeFragmentModule.class })
public interface HomeFragmentComponent {

    void inject(HomeFragment homeFragment);

}
