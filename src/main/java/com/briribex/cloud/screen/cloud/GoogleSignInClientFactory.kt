/*
 * Builds a Google sign-in client for the given context. Each call assembles fresh options on top
 * of the default sign-in and returns a new client. LoginViewModel uses that client to start the
 * sign-in intent and to sign out.
 */
package com.briribex.cloud.screen.cloud

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.briribex.cloud.R

/**
 * The Google sign-in client of the cloud screens: it asks for the e-mail and an ID token for the
 * app's server client ID (a resource).
 */
object GoogleSignInClientFactory {

    @JvmStatic
    fun create(context: Context): GoogleSignInClient {
        // The server client ID is read from resources on every call, and the ID token is issued
        // for that ID. requestEmail adds the account's address to the result.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.kdan_cloud_google_server_client_id))
            .requestEmail()
            .build()
        return GoogleSignIn.getClient(context, options)
    }
}
