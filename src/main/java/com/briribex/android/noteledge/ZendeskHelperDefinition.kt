package com.briribex.android.noteledge

import com.briribex.android.noteledge.model.ZendeskHelper
import org.koin.core.definition.Definition

/**
 * ZendeskHelper is a single object; Koin hands out that object.
 */
val ZendeskHelperDefinition: Definition<ZendeskHelper> = {
    ZendeskHelper
}
