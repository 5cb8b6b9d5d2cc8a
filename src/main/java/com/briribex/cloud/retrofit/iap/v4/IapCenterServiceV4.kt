/*
 * Both calls take the full Authorization value and emit one answer on a Single; a non-2xx answer
 * arrives as an error that ApiException.from can read.
 */
package com.briribex.cloud.retrofit.iap.v4

import com.briribex.cloud.Config
import com.briribex.cloud.retrofit.RetrofitFactory
import com.briribex.cloud.retrofit.iap.v4.data.GetIapServiceData
import com.briribex.cloud.retrofit.member.v4.data.ResultData
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The IAP centre, API v4: the member's receipts, and a store purchase sent to be verified.
 */
interface IapCenterServiceV4 {

    @GET("v4/receipts")
    fun getReceipts(@Header("Authorization") authorization: String): Single<GetIapServiceData>

    /**
     * The body is form-encoded, and Retrofit leaves out any field whose argument is null, so only
     * the purchase details given are sent.
     */
    @FormUrlEncoded
    @POST("v4/receipts/google_play")
    fun postGooglePlayReceipt(
        @Header("Authorization") authorization: String,
        @Field("package_name") packageName: String?,
        @Field("product_id") productId: String?,
        @Field("purchase_token") purchaseToken: String?,
        @Field("order_id") orderId: String?,
        @Field("receipt_data") receiptData: String?,
        @Field("signature") signature: String?
    ): Single<ResultData>

    companion object {
        // Each call builds a new service instance on the config's IAP centre URL, read at that
        // moment.
        @JvmStatic
        fun create(): IapCenterServiceV4 =
            RetrofitFactory.create(Config.iapCenterUrl(), IapCenterServiceV4::class.java)
    }
}
