/*
 * Gson fills this from the answer's JSON, mapping code, error_message and error_code onto the
 * shared ResponseInfo fields and the data array onto File entries. Gson sets fields without
 * Kotlin's null checks, so a missing data, size or id arrives as null or zero despite the non-null
 * types.
 */
package com.briribex.cloud.retrofit.datacenter.v3.file.data

import com.google.gson.annotations.SerializedName
import com.briribex.cloud.retrofit.rx.ResponseInfo

/**
 * Files of the data centre: the project files an app keeps there (or those just deleted).
 */
data class MutiFileInfoData(
    @SerializedName("code")
    override val status: Int?,
    @SerializedName("error_message")
    override val message: String?,
    @SerializedName("error_code")
    override val messageCode: Int?,
    @SerializedName("data")
    val data: List<File>,
) : ResponseInfo {

    /**
     * thumbnailUrl keeps the JSON object as a map, and Gson reads any JSON number inside it as a
     * Double.
     */
    data class File(
        @SerializedName("id")
        val id: Long,
        @SerializedName("project_id")
        val projectId: String?,
        @SerializedName("project_name")
        val projectName: String?,
        @SerializedName("project_created_at")
        val projectCreatedAt: String?,
        @SerializedName("version")
        val version: Double?,
        @SerializedName("size")
        val size: Long,
        @SerializedName("thumbnail_url")
        val thumbnailUrl: Map<String, Any?>,
        @SerializedName("key")
        val key: String?,
        @SerializedName("state")
        val state: String?,
    )
}
