package com.briribex.cloud.retrofit.member.v5.data

import com.google.gson.annotations.SerializedName
import com.briribex.cloud.retrofit.member.oauth.data.TokenData
import com.briribex.cloud.retrofit.rx.ResponseInfo

/**
 * A member as the member centre v5 returns it after registering, with the new session's token.
 */
data class MemberData(
    @SerializedName("code")
    override val status: Int?,
    @SerializedName("error_message")
    override val message: String?,
    @SerializedName("error_code")
    override val messageCode: Int?,
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("account")
    val account: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("confirmed")
    val confirmed: Boolean?,
    @SerializedName("unconfirmed_email")
    val unconfirmedEmail: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("token_info")
    val tokenInfo: TokenData?,
) : ResponseInfo
