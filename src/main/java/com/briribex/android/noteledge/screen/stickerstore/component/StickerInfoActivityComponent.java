/*
 * Dagger subcomponent that injects a StickerInfoActivity from StickerInfoActivityModule's
 * bindings, under the Singleton scope.
 */
package com.briribex.android.noteledge.screen.stickerstore.component;

import com.briribex.android.noteledge.screen.stickerstore.activity.StickerInfoActivity;
import com.briribex.android.noteledge.screen.stickerstore.module.StickerInfoActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = StickerInfoActivityModule.class)
@Singleton
public interface StickerInfoActivityComponent {
    void inject(StickerInfoActivity stickerInfoActivity);
}
