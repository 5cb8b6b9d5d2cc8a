// Stand-in for Firebase Auth's AdditionalUserInfo (com.google.firebase:firebase-auth, not served):
// what a provider sign-in tells about the user. Only the members the code calls.
package com.google.firebase.auth;

import java.util.Map;

public interface AdditionalUserInfo {

    /** The provider's profile of the signed-in user (the provider's claims), or null. */
    Map<String, Object> getProfile();

    String getProviderId();
}
