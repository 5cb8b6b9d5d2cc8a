/*
 * Koin definition that builds a BackToSchoolViewModel, letting Koin infer the types of both
 * constructor arguments from its parameters.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.home.backtoschool.BackToSchoolViewModel
import org.koin.core.definition.Definition

val BackToSchoolViewModelDefinition: Definition<BackToSchoolViewModel> = {
    BackToSchoolViewModel(get(), get())
}
