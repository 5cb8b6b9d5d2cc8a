/*
 * Stores the session as JSON strings and plain values in one private preferences file. It mirrors
 * the three session objects in StateFlows that are filled from disk at construction. Writers
 * commit to disk first and then set the flows, under the instance's lock, so a collector reacting
 * to a new value finds the same value stored. KdanCloudUser reads the flows for the login state
 * and calls loadData, loadMemberPrivateInfo, updateToken and clear. The remember-me values are
 * read and written straight through to preferences.
 */
package com.briribex.cloud.screen.model

import android.content.Context
import com.google.gson.Gson
import com.briribex.cloud.model.member.LoginData
import com.briribex.cloud.model.member.MemberPrivateInfo
import com.briribex.cloud.model.member.UserInfo
import com.briribex.cloud.retrofit.member.oauth.data.TokenData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the session of the signed-in member (login data with its token, account and private info)
 * and the remembered sign-in, in the app's preferences, so that a signed-in member stays signed
 * in across a restart.
 */
class KdanCloudLoginManager(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Each flow is null when its key is absent, so a fresh install starts signed out.
     */
    val loginDataFlow = MutableStateFlow(read(KEY_LOGIN_DATA, LoginData::class.java))
    val userInfoFlow = MutableStateFlow(read(KEY_USER_INFO, UserInfo::class.java))
    val memberPrivateInfoFlow = MutableStateFlow(read(KEY_MEMBER_PRIVATE_INFO, MemberPrivateInfo::class.java))

    /**
     * 0 when no session has been written, a time that any current clock has already passed.
     */
    val tokenExpireTime: Long get() = preferences.getLong(KEY_TOKEN_EXPIRE_TIME, 0L)
    val lastSetPrivateInfoMills: Long get() = preferences.getLong(KEY_LAST_SET_PRIVATE_INFO, 0L)

    var isRemember: Boolean
        get() = preferences.getBoolean(KEY_REMEMBER, false)
        set(value) = preferences.edit().putBoolean(KEY_REMEMBER, value).apply()
    var rememberEmail: String?
        get() = preferences.getString(KEY_REMEMBER_EMAIL, null)
        set(value) = preferences.edit().putString(KEY_REMEMBER_EMAIL, value).apply()
    var rememberPwd: String?
        get() = preferences.getString(KEY_REMEMBER_PWD, null)
        set(value) = preferences.edit().putString(KEY_REMEMBER_PWD, value).apply()

    /**
     * A missing key gives null without calling Gson.
     */
    private fun <T> read(key: String, type: Class<T>): T? =
        preferences.getString(key, null)?.let { gson.fromJson(it, type) }

    @Synchronized
    fun loadData(loginData: LoginData, userInfo: UserInfo) {
        // Expiry in milliseconds from now: expires_in 3600 at 1,000,000 ms gives 4,600,000. A null
        // expires_in counts as 0, so the token is due at once.
        val expiresIn = loginData.expires_in ?: 0L
        preferences.edit()
            .putString(KEY_LOGIN_DATA, gson.toJson(loginData))
            .putString(KEY_USER_INFO, gson.toJson(userInfo))
            .putLong(KEY_TOKEN_EXPIRE_TIME, System.currentTimeMillis() + expiresIn * 1000)
            .commit()
        // userInfoFlow is set before loginDataFlow, so a collector woken by the login data already
        // sees the new user info.
        userInfoFlow.value = userInfo
        loginDataFlow.value = loginData
    }

    @Synchronized
    fun loadMemberPrivateInfo(memberPrivateInfo: MemberPrivateInfo) {
        preferences.edit()
            .putString(KEY_MEMBER_PRIVATE_INFO, gson.toJson(memberPrivateInfo))
            .putLong(KEY_LAST_SET_PRIVATE_INFO, System.currentTimeMillis())
            .commit()
        memberPrivateInfoFlow.value = memberPrivateInfo
    }

    /** A refreshed token replaces the session's token; the account stays. */
    @Synchronized
    fun updateToken(tokenData: TokenData) {
        // Works on a clone, so the instance the flow holds is not changed under its readers. With
        // no session it returns without writing.
        val loginData = loginDataFlow.value?.clone() ?: return
        loginData.access_token = tokenData.accessToken
        loginData.token_type = tokenData.tokenType
        loginData.expires_in = tokenData.expiresIn
        // The old refresh token stays when the answer carries none.
        tokenData.refreshToken?.let { loginData.refresh_token = it }
        // Keeps the stored user info, falling back to one built from the login data.
        loadData(loginData, userInfoFlow.value ?: loginData.toUserInfo())
    }

    @Synchronized
    fun clear() {
        // The remember-me keys are not removed, so the remembered e-mail and password outlive a
        // sign-out.
        preferences.edit()
            .remove(KEY_LOGIN_DATA)
            .remove(KEY_USER_INFO)
            .remove(KEY_MEMBER_PRIVATE_INFO)
            .remove(KEY_TOKEN_EXPIRE_TIME)
            .remove(KEY_LAST_SET_PRIVATE_INFO)
            .commit()
        loginDataFlow.value = null
        userInfoFlow.value = null
        memberPrivateInfoFlow.value = null
    }

    companion object {
        private const val PREFERENCES_NAME = "kdan_cloud_login"
        private const val KEY_LOGIN_DATA = "login_data"
        private const val KEY_USER_INFO = "user_info"
        private const val KEY_MEMBER_PRIVATE_INFO = "member_private_info"
        private const val KEY_TOKEN_EXPIRE_TIME = "token_expire_time"
        private const val KEY_LAST_SET_PRIVATE_INFO = "last_set_private_info"
        private const val KEY_REMEMBER = "remember"
        private const val KEY_REMEMBER_EMAIL = "remember_email"
        private const val KEY_REMEMBER_PWD = "remember_pwd"
    }
}
