// Stand-in for Firebase Authentication's credential (see FirebaseAuth).
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();

    public abstract String getSignInMethod();
}
