/*
 * Koin definition building MyBillingRepository from the Koin Context and the KdanCloudUser whose
 * account state it combines with Play purchases.
 */
package com.briribex.android.noteledge

import android.content.Context
import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.cloud.screen.model.KdanCloudUser
import org.koin.core.definition.Definition

val MyBillingRepositoryDefinition: Definition<MyBillingRepository> = {
    MyBillingRepository(get<Context>(), get<KdanCloudUser>())
}
