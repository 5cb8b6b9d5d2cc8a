/*
 * Koin definition that builds a LoadingViewModel from the container's Context, MyAppModel and
 * MigrateManager, each resolved by explicit type.
 */
package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.screen.loading.LoadingViewModel
import com.briribex.android.noteledge.screen.loading.MigrateManager
import org.koin.core.definition.Definition

val LoadingViewModelDefinition: Definition<LoadingViewModel> = {
    LoadingViewModel(get<Context>(), get<MyAppModel>(), get<MigrateManager>())
}
