/*
 * Adapts a shared account info screen to this app by overriding its hooks. Upgrade opens the
 * subscribe screen. Reports go to the Zendesk helper with the user's name and email. Terms and
 * privacy links open in a web view. Product groups get this app's display names. Receipt sync is
 * passed to the billing repository. Dependencies come from Koin and are resolved when first used.
 */
package com.briribex.android.noteledge.screen.kdancloud.accountinfo

import android.content.Intent

import com.briribex.android.noteledge.MyAppModel
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.model.ZendeskHelper
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2
import com.briribex.cloud.KdanProductGroup
import com.briribex.cloud.screen.accountInfo.AccountInfoActivity
import com.briribex.cloud.screen.model.KdanCloudUser
import com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity

import org.koin.android.ext.android.inject

class AccountInfoActivity2 : AccountInfoActivity() {
    private val myBillingRepository: MyBillingRepository by inject()
    private val appModel: MyAppModel by inject()
    private val viewModel: AccountInfoViewModel by inject()

    override fun provideProfileInfoActivity(): Class<out ProfileInfoActivity> = ProfileInfoActivity::class.java

    override fun onClickUpgradeOption() {
        startActivity(Intent(this, Creative365SubscribeActivity2::class.java))
    }

    override fun onClickLogout() {
    }

    override fun onClickSubmitReport() {
        // The user is resolved again on each call, so the login check sees the current state.
        val user by inject<KdanCloudUser>()
        // A user who is not logged in gets no report screen.
        if (!user.isLogin) return
        ZendeskHelper.reportUs(this, user.name, user.email)
    }

    override fun onClickTermOfService(url: String) {
        SimpleWebViewActivity.launch(this, url)
    }

    override fun onClickPrivacyPolicy(url: String) {
        SimpleWebViewActivity.launch(this, url)
    }

    /**
     * Every product group is shown, whatever its kind.
     */
    override fun shouldDisplayProduct(kdanProductGroup: KdanProductGroup) = true

    /**
     * Two groups share the same name. One group gets a fixed English string rather than a
     * resource. Any other group falls back to the base screen's name.
     */
    override fun getProductDisplayName(kdanProductGroup: KdanProductGroup) = when (kdanProductGroup) {
        KdanProductGroup.D365, KdanProductGroup.ALL_ACCESS_PACK -> getString(R.string.creativity_365)
        KdanProductGroup.KDAN_CLOUD_STORAGE -> getString(R.string.kdan_cloud)
        KdanProductGroup.NL_PRO_PERMANENT_WITHOUT_CLOUD_STORAGE -> "NoteLedge Pro Android Permanent License"
        else -> super.getProductDisplayName(kdanProductGroup)
    }

    /**
     * Starts the fetch asynchronously and returns without waiting for the receipt.
     */
    override fun onNeedToSyncReceipt() {
        myBillingRepository.fetchSubscriptionReceiptFromKdanCloudAsync()
    }

    override fun getAppName(): String {
        return getString(R.string.app_name)
    }

}
