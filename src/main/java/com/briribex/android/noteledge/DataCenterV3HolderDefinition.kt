/*
 * Koin definition creating a new DataCenterV3Holder, which needs no dependencies.
 */
package com.briribex.android.noteledge

import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder
import org.koin.core.definition.Definition

val DataCenterV3HolderDefinition: Definition<DataCenterV3Holder> = {
    DataCenterV3Holder()
}
