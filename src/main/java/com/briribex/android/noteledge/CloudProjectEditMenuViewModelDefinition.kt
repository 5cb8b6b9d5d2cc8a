/*
 * Koin definition that assembles a CloudProjectEditMenuViewModel from five dependencies resolved
 * out of the container: the cloud user, the DataCenterV3Holder, the CloudNoteCenter, MyAppModel
 * and the FirebaseLogger.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.model.CloudNoteCenter
import com.briribex.android.noteledge.screen.cloud.cloudproject.cloudprojecteditmenu.CloudProjectEditMenuViewModel
import com.briribex.cloud.retrofit.datacenter.v3.DataCenterV3Holder
import com.briribex.cloud.screen.model.KdanCloudUser
import org.koin.core.definition.Definition

/**
 * Creation fails when Koin has no registered definition for any one of these five types.
 */
val CloudProjectEditMenuViewModelDefinition: Definition<CloudProjectEditMenuViewModel> = {
    CloudProjectEditMenuViewModel(
        get<KdanCloudUser>(),
        get<DataCenterV3Holder>(),
        get<CloudNoteCenter>(),
        get<MyAppModel>(),
        get<FirebaseLogger>()
    )
}
