package com.briribex.cloud.retrofit.datacenter.v3.share.body

import com.google.gson.annotations.SerializedName

/**
 * Asks for a share link of the data-centre file [id].
 */
data class CreateShareLinkBody(
    @SerializedName("id")
    val id: Int,
)
