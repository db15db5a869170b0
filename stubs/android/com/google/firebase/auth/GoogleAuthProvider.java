/*
 * Stand-in for Firebase Auth's Google provider (Firebase Auth is not served here).
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // accessToken is ignored here; Firebase Auth accepts either token.
        return new GoogleCredential(idToken);
    }

    static final class GoogleCredential extends AuthCredential {
        final String idToken;

        GoogleCredential(String idToken) {
            super(PROVIDER_ID);
            this.idToken = idToken;
        }
    }
}
