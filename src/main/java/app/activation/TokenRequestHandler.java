/*
 * Start of the OTP request chain. The received token goes into a new map under iidt, and
 * OtpRequestHandler gets that map plus this handler's params, then continues through fetchIdToken.
 * onCodeSent reports its argument as a failure.
 */
package app.activation;

import android.content.Context;

import java.util.HashMap;

import app.activation.ActivationManager.ActivationStateCallback;
import app.auth.login.PhoneAuthCallbacks;

public class TokenRequestHandler implements PhoneAuthCallbacks {

    public final ActivationManager activationManager;
    public final ActivationStateCallback callback;
    public final Context context;
    public final HashMap params;

    public TokenRequestHandler(ActivationManager activationManager, ActivationStateCallback callback, Context context, HashMap params) {
        this.activationManager = activationManager;
        this.callback = callback;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onCodeSent(String code) {
        if (callback != null) {
            callback.onFailure(code);
        }
    }

    @Override
    public void onCodeFailed(String token) {
        // This local params shadows the field; OtpRequestHandler receives the new map as params
        // and the field as userParams.
        HashMap params = util.text.TextBuilder.mapOf("iidt", token);
        e.c.b.c.a.fetchIdToken(new OtpRequestHandler(activationManager, callback, params, context, this.params));
    }

}
