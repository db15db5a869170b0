/*
 * Stand-in for Firebase Auth's user (Firebase Auth is not served here): kept in memory by the
 * FirebaseAuth stand-in, with the providers it signed in or linked with.
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final String uid;
    String email;
    String displayName;
    String photoUrl;
    String phoneNumber;
    final List<UserInfo> providers = new ArrayList<>();

    FirebaseUser(String uid) {
        this.uid = uid;
        addProvider("firebase");
    }

    void addProvider(final String providerId) {
        for (UserInfo info : providers) {
            if (info.getProviderId().equals(providerId)) {
                return;
            }
        }
        providers.add(() -> providerId);
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public List<? extends UserInfo> getProviderData() {
        return providers;
    }

    /** Adds the credential's provider to this user: a Google account, or a verified phone. */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return FirebaseAuth.getInstance().apply(this, credential);
    }

    /** An unsigned ID token whose claims name this user. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            // forceRefresh is ignored and a new token is built on every call, unlike Firebase,
            // whose ID tokens are signed by Google, cached while still valid and fetched again
            // from its servers when forceRefresh is true.
            JSONObject claims = new JSONObject()
                    .put("user_id", uid)
                    .put("email", email == null ? "" : email)
                    .put("phone_number", phoneNumber == null ? "" : phoneNumber)
                    .put("iat", System.currentTimeMillis() / 1000);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            String token = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                    + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), flags) + ".local";
            return FirebaseAuth.done(new GetTokenResult(token));
        } catch (JSONException e) {
            return FirebaseAuth.failed(new FirebaseException(e.getMessage()));
        }
    }
}
