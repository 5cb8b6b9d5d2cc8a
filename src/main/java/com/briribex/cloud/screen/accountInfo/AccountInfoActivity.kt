/*
 * Subclasses supply the profile screen class, the app name and every action; this class binds the
 * layout, the injected KdanCloudUser flows and the click listeners. Each flow is turned into
 * LiveData observed with the activity as lifecycle owner, so views update only while the screen is
 * started and observation ends with it. On every creation, including after a configuration change,
 * it calls requestUserDataAsync and onNeedToSyncReceipt before any profile redirect.
 */
package com.briribex.cloud.screen.accountInfo

import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.asLiveData
import com.bumptech.glide.Glide
import com.briribex.cloud.KdanProductGroup
import com.briribex.cloud.R
import com.briribex.cloud.screen.KdanCloudBaseActivity
import com.briribex.cloud.screen.model.KdanCloudUser
import com.briribex.cloud.screen.model.ReceiptGroupCollector
import com.briribex.cloud.screen.profileInfo.ProfileInfoActivity
import kotlinx.coroutines.flow.flow
import org.koin.android.ext.android.inject

/**
 * The signed-in member's account: name, e-mail and avatar (tap for the profile screen), cloud
 * storage in use, the products the member owns, and the terms, privacy, report, upgrade and
 * logout actions, which the app's subclass carries out.
 *
 * The extra [KEY_TAB] picks the page to start on: [TAB_PROFILE_INFO] opens the profile screen at
 * once; any other value stays on the account page.
 */
abstract class AccountInfoActivity : KdanCloudBaseActivity() {

    /**
     * Injected by Koin on first access, so a KdanCloudUser definition must be registered before
     * the screen uses it.
     */
    private val kdanCloudUser: KdanCloudUser by inject()

    /**
     * Each view is looked up once on first use, which must come after setContentView in onCreate,
     * and then cached.
     */
    private val avatarImageView by lazy { findViewById<ImageView>(R.id.iv_accountInfo_avatar) }
    private val nameTextView by lazy { findViewById<TextView>(R.id.tv_accountInfo_name) }
    private val emailTextView by lazy { findViewById<TextView>(R.id.tv_accountInfo_email) }
    private val storageTextView by lazy { findViewById<TextView>(R.id.tv_accountInfo_storage) }
    private val storageProgressBar by lazy { findViewById<ProgressBar>(R.id.pb_accountInfo_storage) }
    private val productsLayout by lazy { findViewById<LinearLayout>(R.id.layout_accountInfo_products) }
    private val noProductTextView by lazy { findViewById<TextView>(R.id.tv_accountInfo_noProduct) }

    protected abstract fun provideProfileInfoActivity(): Class<out ProfileInfoActivity>

    protected abstract fun onClickUpgradeOption()

    /** Called once the member has been signed out, just before the screen closes. */
    protected abstract fun onClickLogout()

    protected abstract fun onClickSubmitReport()

    protected abstract fun onClickTermOfService(url: String)

    protected abstract fun onClickPrivacyPolicy(url: String)

    /** Asks the app to bring the member's receipts from the cloud up to date. */
    protected abstract fun onNeedToSyncReceipt()

    protected abstract fun getAppName(): String

    /**
     * By default every product group is shown, under its own name.
     */
    protected open fun shouldDisplayProduct(kdanProductGroup: KdanProductGroup): Boolean = true

    protected open fun getProductDisplayName(kdanProductGroup: KdanProductGroup): String = kdanProductGroup.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kdancloud_accountinfo)

        findViewById<TextView>(R.id.tv_accountInfo_appName).text = getString(R.string.kdan_cloud_module_account_for_app, getAppName())

        findViewById<View>(R.id.btn_accountInfo_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.layout_accountInfo_profile).setOnClickListener { openProfileInfo() }
        findViewById<View>(R.id.btn_accountInfo_upgrade).setOnClickListener { onClickUpgradeOption() }
        findViewById<View>(R.id.btn_accountInfo_syncReceipt).setOnClickListener { onNeedToSyncReceipt() }
        findViewById<View>(R.id.btn_accountInfo_report).setOnClickListener { onClickSubmitReport() }
        findViewById<View>(R.id.btn_accountInfo_terms).setOnClickListener {
            onClickTermOfService(getString(R.string.kdan_cloud_terms_of_service_url))
        }
        findViewById<View>(R.id.btn_accountInfo_privacy).setOnClickListener {
            onClickPrivacyPolicy(getString(R.string.kdan_cloud_privacy_policy_url))
        }
        findViewById<View>(R.id.btn_accountInfo_logout).setOnClickListener {
            // logoutAsync is started first, then the subclass callback runs, and finish closes the
            // screen in the same click.
            kdanCloudUser.logoutAsync()
            onClickLogout()
            finish()
        }

        // A null name or e-mail is shown as empty text.
        kdanCloudUser.nameFlow.asLiveData().observe(this) { nameTextView.text = it.orEmpty() }
        kdanCloudUser.emailFlow.asLiveData().observe(this) { emailTextView.text = it.orEmpty() }
        // A null or empty URL leaves the current image in place; otherwise Glide loads it, cropped
        // to a circle.
        kdanCloudUser.avatarUrlFlow.asLiveData().observe(this) { url ->
            if (!url.isNullOrEmpty()) {
                Glide.with(this).load(url).circleCrop().into(avatarImageView)
            }
        }
        // The emitted value is ignored: storage is redrawn from the user's current used and full
        // values each time user info changes.
        kdanCloudUser.userInfoDataFlow.asLiveData().observe(this) { showStorage() }
        // Inside flow, this is the outer FlowCollector, which ReceiptGroupCollector receives;
        // whatever it emits becomes the product-group lists passed to showProducts.
        flow { kdanCloudUser.iapDataFlow.collect(ReceiptGroupCollector(this)) }
            .asLiveData()
            .observe(this) { showProducts(it) }

        kdanCloudUser.requestUserDataAsync()
        onNeedToSyncReceipt()

        // Runs only on the first creation: after a configuration change savedInstanceState is
        // non-null, so the profile screen is not opened again.
        if (savedInstanceState == null && intent.getStringExtra(KEY_TAB) == TAB_PROFILE_INFO) {
            openProfileInfo()
        }
    }

    private fun openProfileInfo() {
        startActivity(Intent(this, provideProfileInfoActivity()))
    }

    private fun showStorage() {
        val used = kdanCloudUser.usedCloudStorage
        val full = kdanCloudUser.fullCloudStorage
        storageTextView.text = getString(
            R.string.kdan_cloud_module_storage_used,
            Formatter.formatShortFileSize(this, used),
            Formatter.formatShortFileSize(this, full)
        )
        storageProgressBar.max = 1000
        // The bar counts in thousandths: 256 MB used of 1024 MB gives 250. A zero total shows 0,
        // and use above the total is capped at 1000.
        storageProgressBar.progress = if (full > 0) (used * 1000 / full).toInt().coerceIn(0, 1000) else 0
    }

    private fun showProducts(groups: List<KdanProductGroup>) {
        // Rows are rebuilt on each emission, so a new list replaces the old rows instead of being
        // appended.
        productsLayout.removeAllViews()
        val shown = groups.filter { shouldDisplayProduct(it) }
        shown.forEach { group ->
            val item = LayoutInflater.from(this).inflate(R.layout.item_kdancloud_account_product, productsLayout, false) as TextView
            item.text = getProductDisplayName(group)
            productsLayout.addView(item)
        }
        // The empty note shows whenever nothing is left after shouldDisplayProduct, even if the
        // list had groups.
        noProductTextView.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        const val KEY_TAB = "Tab"
        const val TAB_ACCOUNT_INFO = "AccountInfoView"
        const val TAB_PROFILE_INFO = "ProfileInfoView"
    }
}
