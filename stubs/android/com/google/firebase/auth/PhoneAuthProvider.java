/*
 * Stand-in for Firebase Auth's phone provider (Firebase Auth is not served here): it issues a
 * six-digit code for a number, "sends" it by writing the SMS to the log (as Firebase's emulator
 * does), and a credential made with that code is the only one that verifies the number.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private final SecureRandom random = new SecureRandom();
    final Map<String, String[]> issued = new ConcurrentHashMap<>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * timeout, unit, activity and the resend token are ignored, and onVerificationCompleted is
     * never called, whereas Firebase sends a real SMS and may verify the number by itself through
     * auto-retrieval or instant verification.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+\\d{8,15}")) {
            // A malformed number fails with a plain FirebaseException here, where Firebase gives a
            // FirebaseAuthInvalidCredentialsException.
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseException("The format of the phone number provided is incorrect.")));
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        issued.put(verificationId, new String[]{phoneNumber, code});
        Log.i("FirebaseAuth", "SMS to " + phoneNumber + ": " + code + " is your verification code.");
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** The number a code verifies, or null for a wrong code. */
    String verify(PhoneAuthCredential credential) {
        String[] entry = issued.get(String.valueOf(credential.verificationId));
        return entry != null && entry[1].equals(credential.smsCode) ? entry[0] : null;
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }

    public static class ForceResendingToken implements Parcelable {
        public static final Creator<ForceResendingToken> CREATOR = new Creator<ForceResendingToken>() {
            @Override
            public ForceResendingToken createFromParcel(Parcel in) {
                return new ForceResendingToken();
            }

            @Override
            public ForceResendingToken[] newArray(int size) {
                return new ForceResendingToken[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
