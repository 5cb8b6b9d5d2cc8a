/*
 * Dagger subcomponent, built with OnBoardFreeTrialFragmentModule and singleton scope, whose single
 * method injects members into an OnBoardFreeTrialFragment.
 */
package com.briribex.android.noteledge.screen.onboard.component;

import com.briribex.android.noteledge.screen.onboard.fragment.OnBoardFreeTrialFragment;
import com.briribex.android.noteledge.screen.onboard.module.OnBoardFreeTrialFragmentModule;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Singleton
@Subcomponent(modules = {OnBoardFreeTrialFragmentModule.class})
public interface OnBoardFreeTrailFragmentComponent {
    void inject(OnBoardFreeTrialFragment onBoardFreeTrialFragment);
}
