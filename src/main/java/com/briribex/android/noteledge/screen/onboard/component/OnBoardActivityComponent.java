/*
 * Dagger subcomponent, built with OnBoardActivityModule and singleton scope, that injects members
 * into an OnBoardActivity.
 */
package com.briribex.android.noteledge.screen.onboard.component;

import com.briribex.android.noteledge.screen.onboard.OnBoardActivity;
import com.briribex.android.noteledge.screen.onboard.module.OnBoardActivityModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Singleton
@Subcomponent(modules = {OnBoardActivityModule.class})
public interface OnBoardActivityComponent {
    void inject(OnBoardActivity onBoardActivity);
}
