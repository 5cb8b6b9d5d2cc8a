/*
 * Gson maps the answer's code and error fields onto ResponseInfo and data onto Data, whose linkUrl
 * is the share address. The echoed id may be null, and data or linkUrl arrive null if the server
 * omits them, despite their types.
 */
package com.briribex.cloud.retrofit.datacenter.v3.share.data

import com.google.gson.annotations.SerializedName
import com.briribex.cloud.retrofit.rx.ResponseInfo

data class CreateShareLinkData(
    @SerializedName("code")
    override val status: Int?,
    @SerializedName("error_message")
    override val message: String?,
    @SerializedName("error_code")
    override val messageCode: Int?,
    @SerializedName("data")
    val data: Data,
) : ResponseInfo {

    data class Data(
        @SerializedName("id")
        val id: Int?,
        @SerializedName("link_url")
        val linkUrl: String,
    )
}
