/*
 * Dagger subcomponent that performs members injection on a LocalProjectGalleryFragment, using
 * bindings from LocalProjectGalleryFragmentModule, with each binding scoped as a singleton there.
 */
package com.briribex.android.noteledge.screen.filemanager.component;

import com.briribex.android.noteledge.screen.filemanager.fragment.LocalProjectGalleryFragment;
import com.briribex.android.noteledge.screen.filemanager.module.LocalProjectGalleryFragmentModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = {LocalProjectGalleryFragmentModule.class})
@Singleton
public interface LocalProjectGalleryFragmentComponent {
    void inject(LocalProjectGalleryFragment localProjectGalleryFragment);
}
