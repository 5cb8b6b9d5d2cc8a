/*
 * Every level is nullable, so data, credentials and each key must be checked before an S3 client
 * is built from them. The expiration stays as the server's unparsed text, so any check that the
 * session is still valid has to parse it first.
 */
package com.briribex.cloud.retrofit.datacenter.v3.user.data

import com.google.gson.annotations.SerializedName
import com.briribex.cloud.retrofit.rx.ResponseInfo

/**
 * Short-lived S3 session credentials for the member's folder.
 */
data class UserCredentialData(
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
        @SerializedName("bucket")
        val bucket: String?,
        @SerializedName("credentials")
        val credentials: Credentials?,
    ) {
        data class Credentials(
            @SerializedName("access_key_id")
            val accessKeyId: String?,
            @SerializedName("secret_access_key")
            val secretAccessKey: String?,
            @SerializedName("session_token")
            val sessionToken: String?,
            @SerializedName("expiration")
            val expiration: String?,
        )
    }
}
