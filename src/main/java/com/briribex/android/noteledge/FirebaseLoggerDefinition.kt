/*
 * Koin definition creating a FirebaseLogger, which takes no dependencies.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.analytics.FirebaseLogger
import org.koin.core.definition.Definition

val FirebaseLoggerDefinition: Definition<FirebaseLogger> = {
    FirebaseLogger()
}
