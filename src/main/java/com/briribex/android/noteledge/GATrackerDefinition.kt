/*
 * Koin definition creating a GATracker from the Context registered in Koin.
 */
package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.analytics.GATracker
import org.koin.core.definition.Definition

val GATrackerDefinition: Definition<GATracker> = {
    GATracker(get<Context>())
}
