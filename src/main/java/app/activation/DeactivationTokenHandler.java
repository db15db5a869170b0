/*
 * Runs deactivation as a chain of three callbacks. The outer handler receives the first token and
 * starts fetchInstallationId. DeactivationUserHandler receives that result and starts
 * fetchIdToken. DeactivationRequestHandler then builds the request from all three values and sends
 * it. State reaches each later link through back-references, so the params map created in the
 * first step is the same one filled and sent at the end. Any onCodeSent at any level stops the
 * chain by passing its argument to the callback's onFailure.
 */
package app.activation;

import android.content.Context;

import java.util.HashMap;

import app.activation.ActivationManager.ActivationStateCallback;
import app.auth.login.PhoneAuthCallbacks;
import lk.bhasha.helakuru.lite.api.model.HelakuruUser;
import lk.bhasha.helakuru.lite.common.network.EncriptedStringRequest;

public class DeactivationTokenHandler implements PhoneAuthCallbacks {

    public final ActivationManager activationManager;
    public final ActivationStateCallback callback;
    public final Context context;

    public DeactivationTokenHandler(ActivationManager activationManager, ActivationStateCallback callback, Context context) {
        this.activationManager = activationManager;
        this.callback = callback;
        this.context = context;

    }

    @Override
    public void onCodeSent(String code) {
        if (callback != null) {
            callback.onFailure(code);
        }
    }


    @Override
    public void onCodeFailed(final String token) {

        // Start of the request map; the second token is added under iid later, in
        // DeactivationRequestHandler.
        HashMap params = util.text.TextBuilder.mapOf("iidt", token);

        e.c.b.c.a.fetchInstallationId(new DeactivationUserHandler(this, params));
    }

    /**
     * Second link: it keeps the outer handler for its callback, context and manager, and keeps the
     * shared map.
     */
    public static class DeactivationUserHandler implements PhoneAuthCallbacks {

        public final DeactivationTokenHandler tokenHandler;
        public final HashMap params;

        public DeactivationUserHandler(DeactivationTokenHandler tokenHandler, HashMap params) {
            this.tokenHandler = tokenHandler;
            this.params = params;
        }

        @Override
        public void onCodeSent(String code) {
            if (tokenHandler.callback != null) {
                tokenHandler.callback.onFailure(code);
            }
        }


        @Override
        public void onCodeFailed(final String token) {

            e.c.b.c.a.fetchIdToken(new DeactivationRequestHandler(this, token));

        }

        /**
         * Last link; token holds the value that was delivered to
         * DeactivationUserHandler.onCodeFailed.
         */
        public static class DeactivationRequestHandler implements PhoneAuthCallbacks {

            public final DeactivationUserHandler userHandler;
            public final String token;

            public DeactivationRequestHandler(DeactivationUserHandler userHandler, String token) {
                this.userHandler = userHandler;
                this.token = token;
            }

            @Override
            public void onCodeSent(String code) {
                if (userHandler.tokenHandler.callback != null) {
                    userHandler.tokenHandler.callback.onFailure(code);
                }
            }

            @Override
            public void onCodeFailed(String tokenId) {

                // params carries the tokens and userParams carries the user fields, and both are
                // handed to EncriptedStringRequest.
                userHandler.params.put("iid", token);

                HashMap<String, String> userParams = new HashMap<>();

                userParams.put("user_token", tokenId);

                DeactivationTokenHandler tokenHandler = userHandler.tokenHandler;
                ActivationManager activationManager = tokenHandler.activationManager;
                Context context = tokenHandler.context;
                HashMap params = userHandler.params;
                ActivationStateCallback callback = tokenHandler.callback;

                HelakuruUser user = e.c.b.c.a.getUser(context);
                // Without a stored user no request is sent, and the callback gets a fixed failure
                // message.
                if (user == null) {
                    if (callback != null) {
                        callback.onFailure("Helakuru user not found!");
                    }
                } else {
                    e.c.b.c.a.T(context, params);
                    userParams.put("msisdn", user.getPhone());
                    userParams.put("method", "1");
                    userParams.put("profile_id", String.valueOf(user.getProfileId()));
                    String encryptedSubscriber = context.getSharedPreferences("prefs", Context.MODE_MULTI_PROCESS).getString("is_activated_encrypted", "");
                    // If no encrypted value is stored, the literal DEACTIVATED is sent; otherwise
                    // the stored value is passed through x first.
                    userParams.put("subscriber_id", encryptedSubscriber.equals("") ? "DEACTIVATED" : e.c.b.c.a.x(context, encryptedSubscriber));
                    // The reply goes to DeactivateResponseListener, which also resets local state
                    // on success.
                    new EncriptedStringRequest(context, userParams, params, "https://service.example/api/2.0/pro/deactivate")
                            .request(new DeactivateResponseListener(activationManager, context, callback));
                }
            }
        }
    }


}
