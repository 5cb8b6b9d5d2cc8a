/*
 * Koin definition that builds a CloudProjectFragmentViewModel from MyAppModel, the cloud user, the
 * CloudNoteCenter and the DataCenterV3Holder.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.model.CloudNoteCenter
import com.briribex.android.noteledge.screen.cloud.cloudproject.CloudProjectFragmentViewModel
import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder
import com.briribex.cloud.screen.model.KdanCloudUser
import org.koin.core.definition.Definition

/**
 * Arguments are positional, so they must follow this constructor's order, which differs from the
 * order in the edit-menu definition.
 */
val CloudProjectFragmentViewModelDefinition: Definition<CloudProjectFragmentViewModel> = {
    CloudProjectFragmentViewModel(
        get<MyAppModel>(),
        get<KdanCloudUser>(),
        get<CloudNoteCenter>(),
        get<DataCenterV3Holder>(),
    )
}
