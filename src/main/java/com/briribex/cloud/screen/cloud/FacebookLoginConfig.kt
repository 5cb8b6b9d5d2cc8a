/*
 * A fixed list that the Facebook sign-in in LoginViewModel passes to the SDK's log-in call;
 * @JvmField gives Java a plain static field.
 */
package com.briribex.cloud.screen.cloud

/**
 * What the Facebook sign-in asks the member to share.
 */
object FacebookLoginConfig {
    @JvmField
    val READ_PERMISSIONS = listOf("email", "public_profile")
}
