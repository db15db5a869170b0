/*
 * Holds the inputs and outcome of one phone verification request and reports that outcome as a
 * Message to a MessageCallback.
 */
package app.activation;

import android.content.Context;
import android.os.Message;

import app.ui.common.MessageCallback;
import util.prefs.PrefsHelper;

public class ActivationRequest {

    public MessageCallback handler;

    public Context context;
    public boolean isPro;
    public String phoneNumber;
    public String deviceId;
    public int messageWhat;
    public int statusCode;
    public String statusDescription;

    public ActivationRequest(Context context, int whatValue, String phoneNumber, boolean isPro) {
        this.context = context;
        this.messageWhat = whatValue;
        // These defaults stand until a parsed reply overwrites them, so an error path reports -100
        // with the generic message.
        this.statusCode = -100;
        this.statusDescription = "Something went wrong. Try again";
        this.deviceId = PrefsHelper.getLanguage(context);
        this.phoneNumber = phoneNumber;
        this.isPro = isPro;
    }

    public void sendResult(String resultData) {
        Message msg = new Message();
        msg.what = messageWhat;

        // obj is a three-element array of result (may be null), status code and description, and
        // receivers must unpack it in that order.
        msg.obj = new Object[]{resultData, statusCode, statusDescription};

        handler.onMessage(msg);
    }
}
