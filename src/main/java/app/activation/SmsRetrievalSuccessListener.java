/*
 * Shared success listener for starting SMS retrieval; it only logs, under the wizard activity's
 * tag, that SMS is now being listened to.
 */
package app.activation;

import android.util.Log;

import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

public final class SmsRetrievalSuccessListener implements com.google.android.gms.tasks.OnSuccessListener {
    public static final SmsRetrievalSuccessListener INSTANCE = new SmsRetrievalSuccessListener();

    @Override
    public final void onSuccess(Object result) {
        Log.d(WizardProActivationActivity.class.getSimpleName(), "Sms Listener - Listening to Sms");
    }
}
