/*
 * Broadcast receiver for the Play services SMS retrieval result. It pulls a numeric code from the
 * message and passes it to listener. Other actions are ignored, and a timeout is only logged.
 */
package app.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.Status;

public class SmsReceiver extends BroadcastReceiver {
    public interface SmsCodeCallback {
        void onCodeReceived(String code);
    }


    /**
     * This must be set before a successful SMS arrives, because onReceive calls it without a null
     * check.
     */
    public SmsReceiver.SmsCodeCallback listener;


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(SmsReceiver.class.getSimpleName(), "Sms Listener - onReceve");

        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

            int statusCode = status.getStatusCode();

            // In the Google API CommonStatusCodes, 0 is success and 15 is timeout.
            if (statusCode == 0) {
                String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");

                String[] messageComponents = message.split(" ");

                // the first all-digit word of the message is taken as the code
                for (String word : messageComponents) {
                    // For example, "Your code is 482913 ." yields 482913, but "code:482913"
                    // contains no all-digit word, so nothing is sent.
                    if (word.matches("[0-9]+")) {
                        listener.onCodeReceived(word);
                        return;
                    }
                }

            } else if (statusCode == 15) {
                Log.d(SmsReceiver.class.getSimpleName(), "Sms Listener - Timeout");
            }
        }
    }

}
