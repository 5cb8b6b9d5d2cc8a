/*
 * Declares the two v5 member calls, each emitting one parsed answer on a Single.
 */
package com.briribex.cloud.retrofit.member.v5

import com.briribex.cloud.Config
import com.briribex.cloud.retrofit.RetrofitFactory
import com.briribex.cloud.retrofit.member.v5.data.MemberData
import com.briribex.cloud.retrofit.member.v5.data.icon.UploadIconData
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The member centre, API v5: register with e-mail, upload an avatar.
 */
interface MemberCenterServiceV5 {

    /**
     * Sends no token; the answer carries the new member and its token_info, which toLoginData
     * turns into a session.
     */
    @FormUrlEncoded
    @POST("v5/members")
    fun register(
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("lang_code") langCode: String
    ): Single<MemberData>

    /**
     * The caller builds the whole multipart part, including its form name, file name and media
     * type; only the token is added here.
     */
    @Multipart
    @POST("v5/members/me/avatar")
    fun uploadAvatar(
        @Header("Authorization") authorization: String,
        @Part file: MultipartBody.Part
    ): Single<UploadIconData>

    companion object {
        @JvmStatic
        fun create(): MemberCenterServiceV5 =
            RetrofitFactory.create(Config.memberCenterUrl(), MemberCenterServiceV5::class.java)
    }
}
