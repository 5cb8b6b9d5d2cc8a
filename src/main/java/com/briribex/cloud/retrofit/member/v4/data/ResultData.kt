package com.briribex.cloud.retrofit.member.v4.data

import com.google.gson.annotations.SerializedName
import com.briribex.cloud.retrofit.rx.ResponseInfo

/**
 * A member-centre answer that carries no data but its status.
 */
data class ResultData(
    @SerializedName("code")
    override val status: Int?,
    @SerializedName("error_message")
    override val message: String?,
    @SerializedName("error_code")
    override val messageCode: Int?,
) : ResponseInfo
