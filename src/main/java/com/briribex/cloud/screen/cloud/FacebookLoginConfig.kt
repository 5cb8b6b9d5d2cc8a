package com.briribex.cloud.screen.cloud

/**
 * What the account screens ask of Facebook on sign-in.
 */
object FacebookLoginConfig {
    @JvmField
    val READ_PERMISSIONS: List<String> = listOf("email", "public_profile")
}
