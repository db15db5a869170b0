/*
 * Stand-in for Firebase Auth's provider profile (Firebase Auth is not served here).
 */
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
