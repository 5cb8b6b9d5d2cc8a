/*
 * Specializes the cloud library's profile screen: the delete-account URL and whether account
 * deletion is enabled both come from Firebase Remote Config keys, and onSaveSuc is overridden to
 * do nothing.
 */
package com.briribex.android.noteledge.screen.kdancloud.accountinfo

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.briribex.android.noteledge.utils.utilities.FirebaseUtil
import com.briribex.cloud.screen.profileInfo.ProfileInfoActivity as CloudProfileInfoActivity

class ProfileInfoActivity : CloudProfileInfoActivity() {

    private val remoteConfig: FirebaseRemoteConfig = FirebaseUtil.getFirebaseRemoteConfig()

    override fun getDeleteAccountUrl(): String = remoteConfig.getString("delete_account_url")

    override fun isEnableDeleteAccount(): Boolean = remoteConfig.getBoolean("delete_account_enable")

    override fun onSaveSuc() {
    }
}
