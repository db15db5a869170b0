/*
 * Shared failure listener for starting SMS retrieval; it only logs, under the wizard activity's
 * tag, that SMS is not being listened to.
 */
package app.activation;

import android.util.Log;

import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

public final class SmsListenerFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    public static final SmsListenerFailureListener INSTANCE = new SmsListenerFailureListener();

    @Override
    public final void onFailure(Exception exception) {
        Log.d(WizardProActivationActivity.class.getSimpleName(), "Sms Listener - Not Listening to Sms");
    }
}
