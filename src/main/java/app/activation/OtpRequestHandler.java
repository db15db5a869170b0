/*
 * Final steps of requesting an OTP. It receives a token, fetches an installation id, stores that
 * id in params, then posts both maps as an encrypted request. The server reply goes to the
 * callback's onSuccess, and each onCodeSent or request event goes to onFailure. params and
 * userParams are changed in place, so the caller's maps hold iid and user_token afterwards.
 */
package app.activation;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import app.activation.ActivationManager.ActivationStateCallback;
import app.auth.login.PhoneAuthCallbacks;
import app.ui.common.GenericCallback;
import lk.bhasha.helakuru.lite.common.network.EncriptedStringRequest;

public class OtpRequestHandler implements PhoneAuthCallbacks {
    public final ActivationStateCallback callback;
    public final HashMap params;
    public final Context context;
    public final HashMap userParams;

    public OtpRequestHandler(ActivationManager activationManager, ActivationStateCallback callback, HashMap params, Context context, HashMap userParams) {
        this.callback = callback;
        this.params = params;
        this.context = context;
        this.userParams = userParams;
    }

    @Override
    public void onCodeSent(String code) {
        if (callback != null) {
            callback.onFailure(code);
        }
    }


    @Override
    public void onCodeFailed(final String token) {

        // The inner callback captures token from the outer call, and it becomes user_token once
        // the installation id is known.
        PhoneAuthCallbacks otpRequestCallback = new PhoneAuthCallbacks() {
            @Override
            public void onCodeSent(String code) {
                System.out.println("========== iid " + code);
                if (callback != null) {
                    callback.onFailure(code);
                }
            }

            @Override
            public void onCodeFailed(String tokenId) {
                // When the map was built by TokenRequestHandler, params already holds iidt, so T
                // receives both token entries.
                params.put("iid", tokenId);

                e.c.b.c.a.T(context, params);


                userParams.put("user_token", token);

                // ask the server to send the otp
                EncriptedStringRequest stringRequest = new EncriptedStringRequest(context, userParams, params, "https://service.example/api/2.0/pro/requestOtp");
                // The reply is handed to the callback as a raw string without parsing.
                stringRequest.request(new GenericCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        String resp = (String) response;
                        System.out.println("========== " + resp);
                        if (callback != null) {
                            callback.onSuccess(resp);
                        }
                    }

                    @Override
                    public void onEvent(String event, Object param) {
                        Log.d("ProUtils err ", event);
                        System.out.println("========== er " + event);
                        if (callback != null) {
                            callback.onFailure(event);
                        }
                    }

                });
            }
        };

        e.c.b.c.a.fetchInstallationId(otpRequestCallback);

    }
}
