/*
 * A single call that posts the body as JSON through the Gson converter; the caller supplies both
 * the Authorization value and the Accept header, and the answer is parsed as CreateShareLinkData.
 */
package com.briribex.cloud.retrofit.datacenter.v3.share

import com.briribex.cloud.retrofit.datacenter.v3.share.body.CreateShareLinkBody
import com.briribex.cloud.retrofit.datacenter.v3.share.data.CreateShareLinkData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ShareLinkService {

    @POST("v3/share_links")
    fun createShareLink(
        @Header("Authorization") accessToken: String,
        @Header("Accept") acceptContentType: String,
        @Body body: CreateShareLinkBody
    ): Observable<CreateShareLinkData>
}
