/*
 * None of these calls sends an Authorization header, since they are how a token is first got or
 * renewed; each emits one TokenData on a Single.
 */
package com.briribex.cloud.retrofit.member.oauth

import com.briribex.cloud.Config
import com.briribex.cloud.retrofit.RetrofitFactory
import com.briribex.cloud.retrofit.member.oauth.data.TokenData
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The member centre's OAuth endpoints: sign-in with e-mail and password, with a third-party token
 * (Google, Facebook, Apple, Microsoft), and token refresh.
 */
interface MemberCenterServiceOauth {

    /** grant_type "password" (email, password) or "refresh_token" (refresh_token). */
    @FormUrlEncoded
    @POST("oauth/token")
    fun getToken(
        @Field("grant_type") grantType: String,
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field("refresh_token") refreshToken: String?
    ): Single<TokenData>

    /**
     * Sign-in with a third-party token. With email and password the provider is bound to that
     * account; with email alone (create_new_user) a new account is made for it.
     */
    @FormUrlEncoded
    @POST("oauth/third_party")
    fun getThirdPartyToken(
        @Field("provider") provider: String,
        @Field("token") token: String,
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field("create_new_user") createNewUser: Boolean?,
        @Field("otp") otp: String?
    ): Single<TokenData>

    /**
     * These are the two grant values getToken takes. Retrofit omits null form fields, so
     * getToken(GRANT_REFRESH_TOKEN, null, null, token) sends only grant_type and refresh_token,
     * and a password grant sends no refresh_token.
     */
    companion object {
        const val GRANT_PASSWORD = "password"
        const val GRANT_REFRESH_TOKEN = "refresh_token"

        // Builds a new service on the config's member-centre URL each time it is called.
        @JvmStatic
        fun create(): MemberCenterServiceOauth =
            RetrofitFactory.create(Config.memberCenterUrl(), MemberCenterServiceOauth::class.java)
    }
}
