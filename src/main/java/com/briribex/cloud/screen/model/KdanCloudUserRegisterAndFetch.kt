/*
 * Registers an email account and reports the outcome through a SingleEmitter. It first rejects an
 * email that already exists, then calls the register API and maps its Response. On success it
 * fetches member private info with the new access token, loads login and member data into
 * kdanCloudLoginManager, and requests storage data. Each branch that finishes calls onSuccess once
 * and returns, so failures arrive as Response values rather than onError.
 */
package com.briribex.cloud.screen.model

import com.briribex.cloud.retrofit.extension.member.v4.toMemberPrivateInfo
import com.briribex.cloud.retrofit.extension.member.v5.toLoginData
import com.briribex.cloud.retrofit.extension.member.v5.toVersionlessUserInfo
import com.briribex.cloud.screen.model.UserDataStore.Response
import io.reactivex.SingleEmitter

/**
 * Register an email account and then fetch user/member data.
 */
internal suspend fun KdanCloudUser.registerAndFetch(
    emitter: SingleEmitter<Response>,
    newEmail: String,
    newPwd: String,
    displayName: String,
    langCode: String
) {
    // An existing email stops the flow before any registration request is made.
    if (isEmailExisted(newEmail).isExisted()) {
        emitter.onSuccess(Response.EMAIL_EXISTED)
        return
    }

    val registerResult = registerWithEmail(
        displayName = displayName,
        email = newEmail,
        password = newPwd,
        langCode = langCode
    )

    // All three come from the second element of the register result and are null when that element
    // is null.
    val loginData = registerResult.second?.toLoginData()
    val userInfo = registerResult.second
    val accessToken = registerResult.second?.tokenInfo?.accessToken

    // The specific error responses are checked before the success branch. Any other response, or
    // success with a missing token or data, falls through to FAIL.
    when {
        registerResult.first == Response.EMAIL_INVALID_DOMAIN -> {
            emitter.onSuccess(Response.EMAIL_INVALID_DOMAIN)
            return
        }

        registerResult.first == Response.PASSWORD_NOT_SAFE -> {
            emitter.onSuccess(Response.PASSWORD_NOT_SAFE)
            return
        }

        accessToken != null
                && registerResult.first == Response.SUCCESS
                && loginData != null
                && userInfo != null -> {
            // Login data is loaded into the manager only when this fetch returns data, so local
            // state is never populated halfway.
            val getMemberInfoResult = refreshMemberPrivateInfoByAccessToken(accessToken)
            val memberPrivateInfoData = getMemberInfoResult.second
            if (memberPrivateInfoData != null) {
                kdanCloudLoginManager.loadData(loginData, userInfo.toVersionlessUserInfo())
                kdanCloudLoginManager.loadMemberPrivateInfo(memberPrivateInfoData.toMemberPrivateInfo())
                try {
                    // blockingAwait blocks the current thread. Errors are swallowed, so a
                    // storage-data failure still yields SUCCESS.
                    KdanCloudUserStorageInfoManager.getInstance().requestUserData(accessToken).blockingAwait()
                } catch (_: Exception) {
                }
                emitter.onSuccess(Response.SUCCESS)
            } else {
                // The account may already exist on the server here, but nothing is loaded locally.
                emitter.onSuccess(Response.FAIL)
            }
            return
        }

        else -> {
            emitter.onSuccess(Response.FAIL)
            return
        }
    }
}
