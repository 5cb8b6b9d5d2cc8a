/*
 * Koin definition that creates an ImportNLHelper with no dependencies.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.model.ImportNLHelper
import org.koin.core.definition.Definition

val ImportNLHelperDefinition: Definition<ImportNLHelper> = {
    ImportNLHelper()
}
