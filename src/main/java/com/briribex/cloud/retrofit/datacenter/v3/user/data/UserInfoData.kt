/*
 * Answer of UserService.getUserInfo, mapped by Gson. Both space figures are nullable, so a
 * used-to-total ratio needs both of them present and a total above zero; with 512 used of 2048
 * total, the ratio is 0.25.
 */
package com.briribex.cloud.retrofit.datacenter.v3.user.data

import com.google.gson.annotations.SerializedName
import com.briribex.cloud.retrofit.rx.ResponseInfo

/**
 * The member's place in the data centre: the user folder and the storage used and allowed (bytes).
 */
data class UserInfoData(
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
        @SerializedName("folder_name_hash")
        val folderNameHash: String?,
        @SerializedName("used_space")
        val usedSpace: Long?,
        @SerializedName("total_space")
        val totalSpace: Long?,
    )
}
