/*
 * Turns a registration answer into the session forms: first LoginData, then UserInfo built from
 * it.
 */
package com.briribex.cloud.retrofit.extension.member.v5

import com.briribex.cloud.model.member.LoginData
import com.briribex.cloud.model.member.UserInfo
import com.briribex.cloud.retrofit.member.v5.data.MemberData

/**
 * The session of a v5 member: its token and account.
 */
fun MemberData.toLoginData() = LoginData().also {
    // A null tokenInfo leaves all four token fields null rather than failing.
    it.access_token = tokenInfo?.accessToken
    it.token_type = tokenInfo?.tokenType
    it.expires_in = tokenInfo?.expiresIn
    it.refresh_token = tokenInfo?.refreshToken
    it.account = account
    it.name = name
    it.created_at = createdAt
    it.confirmed = confirmed
    // MemberData has neither a bounced nor a complainted flag, so this flag and complainted below
    // are both fixed at false.
    it.bounced = false
    it.unconfirmed_email = unconfirmedEmail
    it.email = email
    it.uuid = uuid
    it.complainted = false
}

/**
 * The account of a v5 member in the form that has no API version.
 */
fun MemberData.toVersionlessUserInfo(): UserInfo = toLoginData().toUserInfo().also {
    // The nested info takes the unconfirmed e-mail here, where LoginData.toUserInfo() puts the e-mail.
    it.unconfirmed_email_info.email = unconfirmedEmail
}
