/*
 * Single shared failure listener for an SMS listening task; it only logs, tagged with the
 * activation activity's class name, that SMS listening did not start.
 */
package app.wizard.ui;

import android.util.Log;

import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

public final class SmsFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public static final SmsFailureListener INSTANCE;

    @Override
    public final void onFailure(Exception exception) {
        int initialState = WizardProActivationActivity.initialState;
        Log.d(WizardProActivationActivity.class.getSimpleName(), "Sms Listener - Not Listening to Sms");
    }

    static {
        SmsFailureListener instance = new SmsFailureListener();
        INSTANCE = instance;
    }
}
