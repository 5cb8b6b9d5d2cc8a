package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.model.IabUtils
import org.koin.core.definition.Definition

/**
 * The other version's in-app billing helper, set up as it is made (its constructor starts it).
 */
val IabUtilsDefinition: Definition<IabUtils> = {
    IabUtils(get<Context>(), get<Context>().getString(R.string.app_base64_rsa_lite))
}
