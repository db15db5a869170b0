/*
 * Shared listener that only logs, under the phone-auth activity's class name, that SMS listening
 * started. The result object is ignored.
 */
package app.auth.login;

import android.util.Log;

import lk.bhasha.helakuru.lite.auth.FirebasePhoneAuthActivity;

public final class SmsSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {

    public static final SmsSuccessListener instance = new SmsSuccessListener();

    @Override
    public final void onSuccess(final Object result) {
        Log.d(FirebasePhoneAuthActivity.class.getSimpleName(),
                "Sms Listener - Listening to Sms");
    }
}
