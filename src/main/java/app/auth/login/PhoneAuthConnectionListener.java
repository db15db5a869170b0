package app.auth.login;

import lk.bhasha.helakuru.lite.auth.FirebasePhoneAuthActivity;

/**
 * Marks the activity's API connection as unavailable when connecting fails.
 */
public final class PhoneAuthConnectionListener implements e.c.b.b.f.k.c_2.b {

    public final FirebasePhoneAuthActivity activity;

    @Override
    public final void onConnectionFailed(final e.c.b.b.f.b connectionResult) {
        this.activity.apiConnected = false;
    }

    public PhoneAuthConnectionListener(final FirebasePhoneAuthActivity activity) {
        this.activity = activity;
    }
}
