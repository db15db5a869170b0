/*
 * Stand-in for Firebase Auth's credential (Firebase Auth is not served here): what a sign-in or a
 * link presents, from one provider.
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
