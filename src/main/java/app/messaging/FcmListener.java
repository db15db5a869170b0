/*
 * A GenericCallback tied to the messaging service: onEvent casts its data to a String token, so
 * the data must be a String or null, and onSuccess does nothing.
 */
package app.messaging;

import app.ui.common.GenericCallback;

import lk.bhasha.helakuru.lite.fcm.FirebaseMessagingService;

/**
 * FCM listener
 */
public class FcmListener implements GenericCallback {

    public FcmListener(FirebaseMessagingService service) {

    }


    @Override
    public void onEvent(String key, Object dataObject) {
        String fcmToken = (String) dataObject;
    }

    @Override
    public void onSuccess(Object data) {

    }
}
