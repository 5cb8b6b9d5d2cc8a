package com.briribex.android.noteledge

import android.content.Context
import com.briribex.cloud.model.AccountInfoSharePreHandler
import org.koin.core.definition.Definition

/**
 * The other version's account facade, over the "info" preferences as the old graph made it: the
 * old home screen registers with it for account updates.
 */
val AccountInfoSharePreHandlerDefinition: Definition<AccountInfoSharePreHandler> = {
    AccountInfoSharePreHandler.AccountInfoBuilder(get<Context>())
        .setTokenInfoSharePreId("info")
        .setMemberInfoSharePreId("info")
        .setUserInfoSharePreId("info")
        .setServiceInfoSharePreId("info")
        .build()
}
