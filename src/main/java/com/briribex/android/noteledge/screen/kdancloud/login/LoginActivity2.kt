/*
 * Plugs this app's screens into the shared cloud login screen. Account recovery opens
 * RecoveryAccountActivity2, and the two sign-up hooks return RegisterActivity and
 * RegisterWithThirdPtyActivity. Login and sign-up then move only between this app's subclasses,
 * which point back at each other.
 */
package com.briribex.android.noteledge.screen.kdancloud.login

import android.content.Intent
import com.briribex.android.noteledge.screen.kdancloud.register.RegisterActivity
import com.briribex.android.noteledge.screen.kdancloud.register.RegisterWithThirdPtyActivity
import com.briribex.cloud.screen.login.LoginActivity
import com.briribex.cloud.screen.signup.SignUpActivity
import com.briribex.cloud.screen.signup.SignUpWithThirdPtyActivity

class LoginActivity2 : LoginActivity() {
    override fun openRecoveryAccount() {
        val intent = Intent(this, RecoveryAccountActivity2::class.java)
        startActivity(intent)
    }

    override fun provideSignUpActivityClass(): Class<out SignUpActivity> {
        return RegisterActivity::class.java
    }

    override fun provideSignUpWithThirdPtyClass(): Class<out SignUpWithThirdPtyActivity> {
        return RegisterWithThirdPtyActivity::class.java
    }
}
