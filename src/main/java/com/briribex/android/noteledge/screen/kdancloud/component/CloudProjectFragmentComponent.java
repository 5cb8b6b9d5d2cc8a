/*
 * Dagger subcomponent that fills the injected fields of a CloudProjectFragment from
 * CloudProjectFragmentModule, sharing @Singleton-scoped bindings within one instance of this
 * component.
 */
package com.briribex.android.noteledge.screen.kdancloud.component;

import com.briribex.android.noteledge.screen.kdancloud.fragment.CloudProjectFragment;
import com.briribex.android.noteledge.screen.kdancloud.module.CloudProjectFragmentModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = CloudProjectFragmentModule.class)
@Singleton
public interface CloudProjectFragmentComponent {
    void inject(CloudProjectFragment cloudProjectFragment);
}
