package com.briribex.cloud.screen.model

import com.briribex.cloud.model.member.LoginData
import com.briribex.cloud.model.member.MemberPrivateInfo

/**
 * Resolve the email of the logged-in user, or null when not logged in.
 *
 * Priority:
 * 1) Prefer `MemberPrivateInfo.email`.
 * 2) Fallback to `LoginData.email`.
 */
internal suspend fun KdanCloudUser.resolveEmail(
    isLogin: Boolean,
    memberPrivateInfo: MemberPrivateInfo?,
    loginData: LoginData?
): String? {
    // When logged out this is always null, even if cached member or login data still hold an
    // email.
    return if (isLogin) {
        // Only null falls back to LoginData.email. An empty MemberPrivateInfo.email is returned as
        // is.
        memberPrivateInfo?.email ?: loginData?.email
    } else {
        null
    }
}
