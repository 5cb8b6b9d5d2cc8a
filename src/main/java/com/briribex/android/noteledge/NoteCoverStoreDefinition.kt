/*
 * Koin definition that builds a NoteCoverStore, resolving its Context through the cast on get().
 */
package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.model.NoteCoverStore
import org.koin.core.definition.Definition

val NoteCoverStoreDefinition: Definition<NoteCoverStore> = {
    NoteCoverStore(get() as Context)
}
