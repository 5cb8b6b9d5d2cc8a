/*
 * Sends a successful Firebase sign-in result to the sign-up view model by matching the chosen
 * option's oauthUrl against the two provider IDs. A result without an OAuthCredential, any other
 * provider, or a missing token is silently ignored.
 */
package com.briribex.cloud.screen.signup

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.OAuthCredential
import com.briribex.cloud.model.FirebaseAuthLogin

/**
 * Takes the provider's token from a Firebase OAuth sign-in started under More Options on the
 * sign-up screen and signs up with it: Apple by its ID token, Microsoft by its access token.
 */
class LoginMoreOptListenerSuccess(
    private val optSelected: FirebaseAuthLogin,
    private val activity: SignUpActivity
) : OnSuccessListener<AuthResult> {

    override fun onSuccess(authResult: AuthResult) {
        val credential = authResult.credential as? OAuthCredential ?: return
        when (optSelected.oauthUrl) {
            // For example, "apple.com" with a null idToken calls nothing.
            APPLE_PROVIDER_ID -> credential.idToken?.let { activity.signUpViewModel.onAppleLogin(it) }
            MICROSOFT_PROVIDER_ID -> credential.accessToken?.let { activity.signUpViewModel.onMicrosoftLogin(it) }
        }
    }

    companion object {
        private const val APPLE_PROVIDER_ID = "apple.com"
        private const val MICROSOFT_PROVIDER_ID = "microsoft.com"
    }
}
