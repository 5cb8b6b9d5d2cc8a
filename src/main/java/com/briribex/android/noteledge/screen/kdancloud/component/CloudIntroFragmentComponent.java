/*
 * Dagger subcomponent that injects a CloudInrtoFragment from CloudIntroFragmentModule;
 * @Singleton-scoped bindings live as long as the component instance that made them.
 */
package com.briribex.android.noteledge.screen.kdancloud.component;

import com.briribex.android.noteledge.screen.kdancloud.fragment.CloudInrtoFragment;
import com.briribex.android.noteledge.screen.kdancloud.module.CloudIntroFragmentModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = CloudIntroFragmentModule.class)
@Singleton
public interface CloudIntroFragmentComponent {
    void inject(CloudInrtoFragment cloudInrtoFragment);
}
