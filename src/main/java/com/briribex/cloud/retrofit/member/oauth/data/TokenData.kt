package com.briribex.cloud.retrofit.member.oauth.data

import com.google.gson.annotations.SerializedName

/**
 * An OAuth token of the member centre: expires_in is in seconds from created_at (epoch seconds).
 */
data class TokenData(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("token_type")
    val tokenType: String?,
    @SerializedName("expires_in")
    val expiresIn: Long?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
    @SerializedName("created_at")
    val createdAt: Long?,
)
