/*
 * First step of OTP validation. It receives a token, starts fetchRegistrationToken, and when that
 * returns, builds a map holding both values and hands it, together with this handler's own params,
 * to OtpValidateHandler through fetchIdToken. Each onCodeSent along the way ends the chain by
 * passing its argument to the callback's onFailure.
 */
package app.activation;

import android.content.Context;

import java.util.HashMap;

import app.activation.ActivationManager.ActivationStateCallback;
import app.auth.login.PhoneAuthCallbacks;

public class ActivationTokenHandler implements PhoneAuthCallbacks {

    public final ActivationManager activationManager;
    public final ActivationStateCallback callback;
    public final Context context;
    public final HashMap params;

    public ActivationTokenHandler(ActivationManager activationManager, ActivationStateCallback callback, Context context, HashMap params) {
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
    public void onCodeFailed(final String token) {
        // The inner callback captures the outer token, so both values are in hand when the second
        // one arrives.
        PhoneAuthCallbacks tokenValidation = new PhoneAuthCallbacks() {
            @Override
            public void onCodeSent(String code) {
                if (callback != null) {
                    callback.onFailure(code);
                }
            }

            @Override
            public void onCodeFailed(String tokenId) {

                // This local params shadows the field, which is passed on separately as
                // ActivationTokenHandler.this.params. The outer token goes under iid and the inner
                // one under iidt.
                HashMap params = util.text.TextBuilder.mapOf("iidt", tokenId);

                params.put("iid", token);

                e.c.b.c.a.fetchIdToken(new OtpValidateHandler(activationManager, callback, context, params, ActivationTokenHandler.this.params));
            }
        };

        e.c.b.c.a.fetchRegistrationToken(tokenValidation);
    }

}
