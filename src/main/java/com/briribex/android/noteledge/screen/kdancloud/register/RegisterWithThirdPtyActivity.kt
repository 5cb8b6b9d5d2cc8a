/*
 * Makes the shared third-party sign-up screen open RecoveryAccountActivity2 for account recovery,
 * the same screen LoginActivity2 opens.
 */
package com.briribex.android.noteledge.screen.kdancloud.register

import android.content.Intent
import com.briribex.android.noteledge.screen.kdancloud.login.RecoveryAccountActivity2
import com.briribex.cloud.screen.signup.SignUpWithThirdPtyActivity

class RegisterWithThirdPtyActivity : SignUpWithThirdPtyActivity() {
    override fun openRecoveryAccount() {
        val intent = Intent(this, RecoveryAccountActivity2::class.java)
        startActivity(intent)
    }
}
