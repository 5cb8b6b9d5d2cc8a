package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.model.RemoteRepository
import org.koin.core.scope.Scope

/**
 * Invoked with the current Koin scope as its receiver; a new repository each time.
 */
val remoteRepositoryDefinition: Scope.() -> RemoteRepository = {
    RemoteRepository(get<Context>())
}
