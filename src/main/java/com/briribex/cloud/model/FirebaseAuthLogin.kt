/*
 * Each constant pairs the provider ID handed to Firebase with the app's own ThirdPty value for
 * that provider.
 */
package com.briribex.cloud.model

/**
 * The sign-in providers offered through Firebase Auth ("more options"): oauthUrl is the provider
 * ID Firebase's OAuthProvider takes.
 */
enum class FirebaseAuthLogin(val oauthUrl: String, val thirdPty: ThirdPty) {
    APPLE("apple.com", ThirdPty.Apple),
    MICROSOFT("microsoft.com", ThirdPty.Microsoft),
}
