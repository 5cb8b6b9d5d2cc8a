/*
 * Koin definition creating a MigrateManager with its no-argument constructor.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.screen.loading.MigrateManager
import org.koin.core.definition.Definition

val MigrateManagerDefinition: Definition<MigrateManager> = {
    MigrateManager()
}
