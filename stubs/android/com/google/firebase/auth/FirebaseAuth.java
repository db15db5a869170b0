/*
 * Stand-in for Firebase Auth (not served here): keeps the signed-in user in memory, signs in from
 * a Google account's ID token or a verified phone, links providers to the user and issues its ID
 * tokens locally. Results are real play-services Tasks.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return apply(null, credential);
    }

    public void signOut() {
        currentUser = null;
    }

    /** Signs in (no user given) or links the credential's provider to the user. */
    synchronized Task<AuthResult> apply(FirebaseUser user, AuthCredential credential) {
        try {
            if (credential instanceof GoogleAuthProvider.GoogleCredential) {
                // The token's signature is not checked, unlike Firebase Auth, which verifies
                // Google ID tokens on its server.
                JSONObject claims = claims(((GoogleAuthProvider.GoogleCredential) credential).idToken);
                if (user == null) {
                    user = new FirebaseUser(UUID.nameUUIDFromBytes(claims.getString("sub")
                            .getBytes(StandardCharsets.UTF_8)).toString());
                }
                user.email = claims.optString("email", null);
                user.displayName = claims.optString("name", null);
                user.photoUrl = claims.optString("picture", null);
            } else if (credential instanceof PhoneAuthCredential) {
                String phone = PhoneAuthProvider.getInstance().verify((PhoneAuthCredential) credential);
                if (phone == null) {
                    return failed(new FirebaseException("The SMS verification code used to create the phone auth credential is invalid."));
                }
                if (user == null) {
                    user = new FirebaseUser(UUID.nameUUIDFromBytes(phone.getBytes(StandardCharsets.UTF_8)).toString());
                }
                user.phoneNumber = phone;
            } else {
                return failed(new FirebaseException("Unsupported credential"));
            }
        } catch (JSONException | IllegalArgumentException e) {
            return failed(new FirebaseException("The supplied auth credential is malformed."));
        }
        user.addProvider(credential.getProvider());
        final FirebaseUser signedIn = user;
        currentUser = signedIn;
        // The Task is already complete, unlike Firebase, whose result arrives later.
        return done((AuthResult) () -> signedIn);
    }

    /** The claims of a JSON web token: its middle part, base64url-encoded JSON. */
    private static JSONObject claims(String token) throws JSONException {
        String[] parts = String.valueOf(token).split("\\.");
        if (parts.length < 2) {
            throw new JSONException("not a token");
        }
        return new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
    }

    static <T> Task<T> done(T result) {
        return Tasks.forResult(result);
    }

    static <T> Task<T> failed(Exception e) {
        return Tasks.forException(e);
    }
}
