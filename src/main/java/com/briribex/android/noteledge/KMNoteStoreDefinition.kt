/*
 * Koin definition that creates a KMNoteStore with no injected dependencies.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.model.KMNoteStore
import org.koin.core.definition.Definition

val KMNoteStoreDefinition: Definition<KMNoteStore> = {
    KMNoteStore()
}
