package com.briribex.cloud.model.member

/**
 * The member's private info from the member centre: who the member is and how the member shows.
 */
data class MemberPrivateInfo(
    val uuid: String?,
    val email: String?,
    val name: String?,
    val displayName: String?,
    val avatarUrl: String?,
    val confirmed: Boolean?,
    val unconfirmedEmail: String?,
    val lang: String?,
    val receiveEdm: Boolean?,
)
