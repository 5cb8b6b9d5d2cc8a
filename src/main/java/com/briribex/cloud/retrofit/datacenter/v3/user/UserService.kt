/*
 * Two authorized reads of the data centre, one for the member's folder and storage figures and one
 * for the short-lived S3 credentials; each emits one answer on an Observable.
 */
package com.briribex.cloud.retrofit.datacenter.v3.user

import com.briribex.cloud.retrofit.datacenter.v3.user.data.UserCredentialData
import com.briribex.cloud.retrofit.datacenter.v3.user.data.UserInfoData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header

interface UserService {

    @GET("v3/user/info")
    fun getUserInfo(@Header("Authorization") authorization: String): Observable<UserInfoData>

    @GET("v3/user/credential")
    fun getUserCredential(@Header("Authorization") authorization: String): Observable<UserCredentialData>
}
