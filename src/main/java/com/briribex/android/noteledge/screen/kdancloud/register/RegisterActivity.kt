/*
 * Ties the shared cloud sign-up screen back to this app. Its hooks return LoginActivity2 as the
 * login screen and RegisterWithThirdPtyActivity as the third-party sign-up screen, the same class
 * LoginActivity2 hands out.
 */
package com.briribex.android.noteledge.screen.kdancloud.register

import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2
import com.briribex.cloud.screen.login.LoginActivity
import com.briribex.cloud.screen.signup.SignUpActivity
import com.briribex.cloud.screen.signup.SignUpWithThirdPtyActivity

class RegisterActivity : SignUpActivity() {
    override fun provideLoginActivityClass(): Class<out LoginActivity> = LoginActivity2::class.java
    override fun provideSignUpWithThirdPtyClass(): Class<out SignUpWithThirdPtyActivity> = RegisterWithThirdPtyActivity::class.java
}
