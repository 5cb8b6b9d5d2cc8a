/*
 * Dagger subcomponent that performs members injection on a LocalProjectGridFragment, drawing on
 * LocalProjectGridFragmentModule and scoping its bindings as singletons.
 */
package com.briribex.android.noteledge.screen.filemanager.component;

import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGridFragment;
import com.briribex.android.noteledge.screen.filemanager.module.LocalProjectGridFragmentModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = {LocalProjectGridFragmentModule.class})
@Singleton
public interface LocalProjectGridFragmentComponent {
    void inject(LocalProjectGridFragment localProjectGridFragment);
}
