/*
 * Sets the phone-auth activity's apiConnected flag to false when the Google API client reports a
 * connection failure. The ConnectionResult itself is not inspected.
 */
package app.auth.login;

import lk.bhasha.helakuru.lite.auth.FirebasePhoneAuthActivity;

public final class PhoneAuthConnectionListener implements com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    public final FirebasePhoneAuthActivity activity;

    @Override
    public final void onConnectionFailed(final com.google.android.gms.common.ConnectionResult connectionResult) {
        this.activity.apiConnected = false;
    }

    public PhoneAuthConnectionListener(final FirebasePhoneAuthActivity activity) {
        this.activity = activity;
    }
}
