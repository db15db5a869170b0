/*
 * Sends the OTP validation request once the last token arrives. It calls T with params, adds
 * user_token and the stored user's profile_id to userParams, and posts both maps. Reply strings go
 * to onSuccess, while events, a missing user and onCodeSent go to onFailure.
 */
package app.activation;

import android.content.Context;

import java.util.HashMap;

import app.activation.ActivationManager.ActivationStateCallback;
import app.auth.login.PhoneAuthCallbacks;
import app.ui.common.GenericCallback;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;
import lk.bhasha.helakuru.lite.common.network.EncriptedStringRequest;

public class OtpValidateHandler implements PhoneAuthCallbacks {
    public final ActivationStateCallback callback;
    public final Context context;
    public final HashMap params;
    public final HashMap userParams;

    /**
     * When built by ActivationTokenHandler, userParams is that handler's own map, so entries added
     * here remain in it.
     */
    public OtpValidateHandler(ActivationManager activationManager, ActivationStateCallback callback, Context context, HashMap params, HashMap userParams) {
        this.callback = callback;
        this.context = context;
        this.params = params;
        this.userParams = userParams;
    }

    @Override
    public void onCodeSent(String code) {
        if (callback != null) {
            callback.onFailure(code);
        }
    }


    @Override
    public void onCodeFailed(final String uId) {
        // T runs before the user lookup, so it happens even when no user is found.
        e.c.b.c.a.T(context, this.params);

        userParams.put("user_token", uId);

        HelakuruUser user = e.c.b.c.a.getUser(context);

        if (user == null) {
            if (callback != null) {
                callback.onFailure("Helakuru user not found");
            }
            // Returning here means no request is sent, and the caller sees only the failure
            // message.
            return;
        }

        String profileId = user.getProfileId();

        // String.valueOf turns a null profile id into the text "null" instead of throwing.
        userParams.put("profile_id", String.valueOf(profileId));

        // ask the server to validate the otp
        EncriptedStringRequest stringRequest = new EncriptedStringRequest(context, userParams, params, "https://service.example/api/2.0/pro/validateOtp");


        stringRequest.request(new GenericCallback() {
            @Override
            public void onSuccess(Object response) {
                String resp = (String) response;
                if (callback != null) {
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onEvent(String event, Object o) {
                if (callback != null) {
                    callback.onFailure(event);
                }
            }
        });
    }
}
