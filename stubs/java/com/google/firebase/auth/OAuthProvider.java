// Stand-in for Firebase Authentication's OAuth provider (see FirebaseAuth).
package com.google.firebase.auth;

/**
 * Only the provider id is kept; unlike Firebase's builder, it takes no scopes or custom
 * parameters.
 */
public class OAuthProvider {
    private final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderId() {
        return providerId;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public static class Builder {
        private final String providerId;

        Builder(String providerId) {
            this.providerId = providerId;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId);
        }
    }
}
