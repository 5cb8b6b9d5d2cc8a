/*
 * Copies the member fields across one by one; a null data gives an all-null MemberPrivateInfo
 * instead of failing, and account and createdAt are dropped.
 */
package com.briribex.cloud.retrofit.extension.member.v4

import com.briribex.cloud.model.member.MemberPrivateInfo
import com.briribex.cloud.retrofit.member.v4.data.GetMemberInfoData

fun GetMemberInfoData.toMemberPrivateInfo() = MemberPrivateInfo(
    uuid = data?.uuid,
    email = data?.email,
    name = data?.name,
    displayName = data?.displayName,
    avatarUrl = data?.avatarUrl,
    confirmed = data?.confirmed,
    unconfirmedEmail = data?.unconfirmedEmail,
    lang = data?.lang,
    receiveEdm = data?.receiveEdm,
)
