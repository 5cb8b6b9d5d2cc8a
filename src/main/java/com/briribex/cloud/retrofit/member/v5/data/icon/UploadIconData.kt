/*
 * Gson model of an icon upload reply. The JSON fields code, error_message and error_code fill the
 * ResponseInfo properties, and data holds an optional string payload.
 */
package com.briribex.cloud.retrofit.member.v5.data.icon

import com.google.gson.annotations.SerializedName
import com.briribex.cloud.retrofit.rx.ResponseInfo

data class UploadIconData(
    @SerializedName("code")
    override val status: Int?,
    @SerializedName("error_message")
    override val message: String?,
    @SerializedName("error_code")
    override val messageCode: Int?,
    @SerializedName("data")
    val data: String?,
) : ResponseInfo {
}
