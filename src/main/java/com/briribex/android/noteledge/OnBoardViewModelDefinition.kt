/*
 * Koin definition that builds an OnBoardViewModel from MyAppModel, the KdanCloudUser and the
 * MyBillingRepository, each resolved out of the container by explicit type.
 */
package com.briribex.android.noteledge

import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.screen.onboard.OnBoardViewModel
import com.briribex.cloud.screen.model.KdanCloudUser
import org.koin.core.definition.Definition

val OnBoardViewModelDefinition: Definition<OnBoardViewModel> = {
    OnBoardViewModel(get<MyAppModel>(), get<KdanCloudUser>(), get<MyBillingRepository>())
}
