/*
 * An abstract screen with two buttons: Back goes through onBackPressed, and Contact us calls the
 * subclass's onContactUsClick.
 */
package com.briribex.cloud.screen.login

import android.os.Bundle
import android.view.View
import com.briribex.cloud.R
import com.briribex.cloud.screen.KdanCloudBaseActivity

/**
 * Shown when a sign-in meets a deactivated account: the account can only be recovered through
 * the support team, which the subclass opens in [onContactUsClick].
 */
abstract class RecoveryAccountActivity : KdanCloudBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kdancloud_recovery_account)

        findViewById<View>(R.id.btn_recoveryAccount_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.btn_recoveryAccount_contactUs).setOnClickListener { onContactUsClick() }
    }

    /**
     * This class only wires the click; the subclass decides what opens.
     */
    protected abstract fun onContactUsClick()
}
