/*
 * Dagger subcomponent that performs members injection on a CoverChangeFragment, using the bindings
 * from CoverChangeFragmentModule within a singleton scope.
 */
package com.briribex.android.noteledge.screen.filemanager.component;

import com.briribex.android.noteledge.screen.filemanager.fragment.CoverChangeFragment;
import com.briribex.android.noteledge.screen.filemanager.module.CoverChangeFragmentModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = {CoverChangeFragmentModule.class})
@Singleton
public interface CoverChangeFragmentComponent {
    void inject(CoverChangeFragment coverChangeFragment);
}
