package com.briribex.android.noteledge

import com.briribex.android.noteledge.advertisement.AdManagerHolder
import org.koin.core.definition.Definition

/**
 * The holder's shared instance, so the ad manager that MyApplication initializes is the one that
 * code reading AdManagerHolder.instance uses.
 */
val AdManagerHolderDefinition: Definition<AdManagerHolder> = {
    AdManagerHolder.instance
}
