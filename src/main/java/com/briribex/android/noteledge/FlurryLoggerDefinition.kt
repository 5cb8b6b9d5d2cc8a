/*
 * Koin definition creating a FlurryLogger from the Context registered in Koin.
 */
package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.analytics.FlurryLogger
import org.koin.core.definition.Definition

val FlurryLoggerDefinition: Definition<FlurryLogger> = {
    FlurryLogger(get<Context>())
}
