/*
 * Answer of MemberCenterServiceV4.getDefaultIconList, mapped by Gson; data is null when absent,
 * and each icon has one id and one url, both nullable.
 */
package com.briribex.cloud.retrofit.member.v4.data.icon

import com.google.gson.annotations.SerializedName
import com.briribex.cloud.retrofit.rx.ResponseInfo

/**
 * The default avatars a member can pick.
 */
data class GetDefaultIconListData(
    @SerializedName("code")
    override val status: Int?,
    @SerializedName("error_message")
    override val message: String?,
    @SerializedName("error_code")
    override val messageCode: Int?,
    @SerializedName("data")
    val data: List<Icon>?,
) : ResponseInfo {

    data class Icon(
        @SerializedName("id")
        val id: String?,
        @SerializedName("url")
        val url: String?,
    )
}
