/*
 * Declares the v4 member calls; each emits one parsed answer on a Single, and a refused request
 * arrives as an error for ApiException.from.
 */
package com.briribex.cloud.retrofit.member.v4

import com.briribex.cloud.Config
import com.briribex.cloud.retrofit.RetrofitFactory
import com.briribex.cloud.retrofit.member.v4.data.EmailExistedData
import com.briribex.cloud.retrofit.member.v4.data.GetMemberInfoData
import com.briribex.cloud.retrofit.member.v4.data.ResultData
import com.briribex.cloud.retrofit.member.v4.data.icon.GetDefaultIconListData
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The member centre, API v4: member info, e-mail checks, password reset, confirmation mail,
 * avatars and the EDM consent. Authorization is "Bearer <access token>".
 */
interface MemberCenterServiceV4 {

    @GET("v4/members/me")
    fun getMemberInfo(@Header("Authorization") authorization: String): Single<GetMemberInfoData>

    /**
     * Retrofit leaves out form fields whose argument is null, so only the given values are sent;
     * the answer is parsed as member info.
     */
    @FormUrlEncoded
    @PUT("v4/members/me")
    fun updateMemberInfo(
        @Header("Authorization") authorization: String,
        @Field("email") email: String?,
        @Field("name") name: String?,
        @Field("password") password: String?,
        @Field("display_name") displayName: String?,
        @Field("lang") lang: String?,
        @Field("lang_code") langCode: String?
    ): Single<GetMemberInfoData>

    /**
     * Sends no token; the address goes in the query string, URL-encoded by Retrofit.
     */
    @GET("v4/members/email_existed")
    fun isEmailExisted(@Query("email") email: String): Single<EmailExistedData>

    /**
     * Also sends no token; the form carries only the address.
     */
    @FormUrlEncoded
    @POST("v4/members/password/forgot")
    fun forgotPassword(@Field("email") email: String): Single<ResultData>

    /**
     * A POST with no body, so only the token identifies the member.
     */
    @POST("v4/members/me/confirmation")
    fun sendConfirmation(@Header("Authorization") authorization: String): Single<ResultData>

    @GET("v4/default_icons")
    fun getDefaultIconList(@Header("Authorization") authorization: String): Single<GetDefaultIconListData>

    /**
     * Sends the chosen icon's ID as icon_id; the answer is parsed as member info.
     */
    @FormUrlEncoded
    @PUT("v4/members/me/default_icon")
    fun setDefaultIcon(
        @Header("Authorization") authorization: String,
        @Field("icon_id") iconId: String
    ): Single<GetMemberInfoData>

    /**
     * Retrofit writes the Boolean into the form as the text true or false.
     */
    @FormUrlEncoded
    @PUT("v4/members/me/edm_consent")
    fun sendEdmConsent(
        @Header("Authorization") authorization: String,
        @Field("agree") agree: Boolean
    ): Single<ResultData>

    companion object {
        // Each call returns a fresh service built on the member-centre URL the config gives at
        // that moment.
        @JvmStatic
        fun create(): MemberCenterServiceV4 =
            RetrofitFactory.create(Config.memberCenterUrl(), MemberCenterServiceV4::class.java)
    }
}
