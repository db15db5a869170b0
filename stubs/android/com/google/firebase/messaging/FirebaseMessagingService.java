/*
 * Stand-in for Firebase Cloud Messaging's service base (not served here): a plain Android service
 * whose subclass receives messages (onMessageReceived) and new registration tokens (onNewToken).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
