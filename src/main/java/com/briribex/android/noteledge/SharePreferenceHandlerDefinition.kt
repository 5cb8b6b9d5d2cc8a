package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler
import org.koin.core.definition.Definition

/**
 * Needs only the application context.
 */
val SharePreferenceHandlerDefinition: Definition<SharePreferenceHandler> = {
    SharePreferenceHandler(get<Context>())
}
