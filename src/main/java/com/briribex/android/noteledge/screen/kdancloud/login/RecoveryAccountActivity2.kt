/*
 * Sends the shared account recovery screen's contact-us action to a ZendeskHelper taken from the
 * Koin scope. The file-level opt-in permits the internal Koin API used for that lookup.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.briribex.android.noteledge.screen.kdancloud.login

import com.briribex.android.noteledge.model.ZendeskHelper
import com.briribex.cloud.screen.login.RecoveryAccountActivity
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope

class RecoveryAccountActivity2 : RecoveryAccountActivity() {

    override fun onContactUsClick() {
        // koin
        val zendeskHelper: ZendeskHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoinScope().get<ZendeskHelper>()
        }
        zendeskHelper.reportUs(this, "", "")
    }
}
