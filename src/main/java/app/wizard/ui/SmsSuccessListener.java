/*
 * Single shared success listener for an SMS listening task; it only logs, tagged with the
 * activation activity's class name, that SMS listening is active, and changes no state.
 */
package app.wizard.ui;

import android.util.Log;

import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

public final class SmsSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    public static final SmsSuccessListener INSTANCE;

    @Override
    public final void onSuccess(Object object) {
        Void result = (Void) object;
        int initialState = WizardProActivationActivity.initialState;
        Log.d(WizardProActivationActivity.class.getSimpleName(), "Sms Listener - Listening to Sms");
    }

    static {
        SmsSuccessListener instance = new SmsSuccessListener();
        INSTANCE = instance;
    }
}
