package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.analytics.GATracker
import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.model.CloudNoteCenter
import com.briribex.android.noteledge.model.DataChecker
import com.briribex.android.noteledge.model.ImportNLHelper
import com.briribex.android.noteledge.model.KMNoteStore
import com.briribex.android.noteledge.model.NoteCoverStore
import com.briribex.android.noteledge.model.ZendeskHelper
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler
import com.briribex.cloud.screen.model.KdanCloudUser
import org.koin.core.definition.Definition

/**
 * Arguments follow MyAppModel's constructor; each comes from its own single, so the app model
 * shares the objects that other classes get from Koin.
 */
val MyAppModelDefinition: Definition<MyAppModel> = {
    MyAppModel(
        get<Context>(),
        get<SharePreferenceHandler>(),
        get<PlayStoreInfoSharePrefHandler>(),
        get<KMNoteStore>(),
        get<CloudNoteCenter>(),
        get<NoteCoverStore>(),
        get<DataChecker>(),
        get<ImportNLHelper>(),
        get<ZendeskHelper>(),
        get<GATracker>(),
        get<KdanCloudUser>(),
        get<MyBillingRepository>()
    )
}
