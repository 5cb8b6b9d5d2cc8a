package com.briribex.android.noteledge

import android.content.Context
import com.briribex.cloud.model.AccountInfoSharePreHandler
import org.koin.core.definition.Definition

/**
 * The other version's account store (token, member, user and service info), all four in the
 * preferences "info".
 */
val AccountInfoSharePreHandlerDefinition: Definition<AccountInfoSharePreHandler> = {
    AccountInfoSharePreHandler.AccountInfoBuilder(get<Context>())
        .setTokenInfoSharePreId("info")
        .setMemberInfoSharePreId("info")
        .setUserInfoSharePreId("info")
        .setServiceInfoSharePreId("info")
        .build()
}
