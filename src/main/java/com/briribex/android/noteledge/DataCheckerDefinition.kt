/*
 * Koin definition that builds a DataChecker from three localized error strings for email, password
 * and name, read through the resolved Context.
 */
package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.model.DataChecker
import org.koin.core.definition.Definition

/**
 * The cast makes get() resolve a Context, and each argument does its own lookup.
 */
val DataCheckerDefinition: Definition<DataChecker> = {
    DataChecker(
        (get() as Context).getString(R.string.errorEmail),
        (get() as Context).getString(R.string.errorPwd),
        (get() as Context).getString(R.string.errorName)
    )
}
