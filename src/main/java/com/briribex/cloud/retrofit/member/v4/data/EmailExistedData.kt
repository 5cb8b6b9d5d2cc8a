/*
 * Answer of MemberCenterServiceV4.isEmailExisted, mapped by Gson.
 */
package com.briribex.cloud.retrofit.member.v4.data

import com.google.gson.annotations.SerializedName
import com.briribex.cloud.retrofit.rx.ResponseInfo

data class EmailExistedData(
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
        @SerializedName("existed")
        val existed: Boolean?
    )

    /**
     * Only an explicit true counts: a missing data or a null existed both give false, so an
     * unclear answer reads as not existing.
     */
    fun isExisted() = data?.existed == true
}
