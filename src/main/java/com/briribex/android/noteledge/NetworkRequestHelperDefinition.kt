package com.briribex.android.noteledge

import android.content.Context
import com.briribex.cloud.model.NetworkRequestHelper
import org.koin.core.definition.Definition

/**
 * The other version's request engine; the "connection not available" text is read once, here.
 */
val NetworkRequestHelperDefinition: Definition<NetworkRequestHelper> = {
    NetworkRequestHelper(get<Context>(), get<Context>().getString(R.string.connection_not_available))
}
