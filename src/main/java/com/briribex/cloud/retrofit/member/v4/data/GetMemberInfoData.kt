/*
 * Gson parses this from the answers of getMemberInfo, updateMemberInfo and setDefaultIcon alike.
 * Every field is nullable and data itself may be null, which toMemberPrivateInfo passes on as
 * nulls; that conversion keeps every field except account and createdAt. The flags confirmed and
 * receiveEdm can be null when the server sends neither value.
 */
package com.briribex.cloud.retrofit.member.v4.data

import com.google.gson.annotations.SerializedName
import com.briribex.cloud.retrofit.rx.ResponseInfo

/**
 * The signed-in member's private info.
 */
data class GetMemberInfoData(
    @SerializedName("code")
    override val status: Int?,
    @SerializedName("error_message")
    override val message: String?,
    @SerializedName("error_code")
    override val messageCode: Int?,
    @SerializedName("data")
    val data: Data?,
) : ResponseInfo {

    data class Data(
        @SerializedName("uuid")
        val uuid: String?,
        @SerializedName("account")
        val account: String?,
        @SerializedName("email")
        val email: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("display_name")
        val displayName: String?,
        @SerializedName("avatar_url")
        val avatarUrl: String?,
        @SerializedName("confirmed")
        val confirmed: Boolean?,
        @SerializedName("unconfirmed_email")
        val unconfirmedEmail: String?,
        @SerializedName("lang")
        val lang: String?,
        @SerializedName("created_at")
        val createdAt: String?,
        @SerializedName("receive_edm")
        val receiveEdm: Boolean?,
    )
}
