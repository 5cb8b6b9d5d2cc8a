/*
 * Koin definition obtaining the MemberCenterServiceOauth client from its own create factory, with
 * no Koin dependencies.
 */
package com.briribex.android.noteledge

import com.briribex.cloud.retrofit.member.oauth.MemberCenterServiceOauth
import org.koin.core.definition.Definition

val MemberCenterServiceOauthDefinition: Definition<MemberCenterServiceOauth> = {
    MemberCenterServiceOauth.create()
}
