/*
 * Shared listener that only logs, under the phone-auth activity's class name, that SMS listening
 * did not start. The exception itself is not logged.
 */
package app.auth.login;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import lk.bhasha.helakuru.lite.auth.FirebasePhoneAuthActivity;

public final class SmsFailureListener implements OnFailureListener {

    public static final SmsFailureListener instance = new SmsFailureListener();

    @Override
    public final void onFailure(final Exception e) {
        Log.d(FirebasePhoneAuthActivity.class.getSimpleName(),
                "Sms Listener - Not Listening to Sms");
    }
}
