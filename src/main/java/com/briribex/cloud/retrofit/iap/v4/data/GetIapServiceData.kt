/*
 * Answer of IapCenterServiceV4.getReceipts, mapped by Gson; receipts is null when its key is
 * absent. Unlike the JSON-backed Receipt model, these entries keep expiresAt as unparsed text and
 * do no expiry or product check of their own.
 */
package com.briribex.cloud.retrofit.iap.v4.data

import com.google.gson.annotations.SerializedName
import com.briribex.cloud.retrofit.rx.ResponseInfo

/**
 * The receipts the IAP centre keeps for the member: the Kdan products the member has paid for.
 */
data class GetIapServiceData(
    @SerializedName("code")
    override val status: Int?,
    @SerializedName("error_message")
    override val message: String?,
    @SerializedName("error_code")
    override val messageCode: Int?,
    @SerializedName("receipts")
    val receipts: List<Receipt>?,
) : ResponseInfo {

    data class Receipt(
        @SerializedName("kdan_product_id")
        val kdanProductId: String?,
        @SerializedName("store_product_id")
        val storeProductId: String?,
        @SerializedName("platform")
        val platform: String?,
        @SerializedName("expires_at")
        val expiresAt: String?,
    )
}
