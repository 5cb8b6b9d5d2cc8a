// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no registry
// serves at a usable version. Sign-in with an OAuth provider (Apple, Microsoft) needs the
// provider's web flow and Google's servers: here the flow is a plain stand-in. With no provider
// account on this machine the sign-in task fails; a test may hand over the credential a provider
// would return (signInResultForTest), and the task then succeeds with it.
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private static AuthResult nextProviderResult;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Test hook: the result the next provider sign-in returns (null: the sign-in fails). */
    public static void signInResultForTest(AuthResult result) {
        nextProviderResult = result;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        AuthResult result = nextProviderResult;
        nextProviderResult = null;
        if (result == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED",
                    "No sign-in flow for " + provider.getProviderId() + " on this device"));
        }
        // The result is handed back, but no user is signed in here, whereas Firebase Auth's call
        // also makes that user the current user.
        return Tasks.forResult(result);
    }
}
