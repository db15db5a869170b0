/*
 * Sends a theme activation request and turns its reply into stored subscription state plus a
 * result message. activate() builds form parameters from four detail strings and queues a POST
 * request. Its callbacks return through an anonymous ResponseCallback, which passes success to
 * onResponse. onResponse saves data only when Status.code is 200, and both the success and error
 * paths end in sendResult. The handler field must be assigned before the reply arrives, because
 * sendResult calls it without a null check.
 */
package app.activation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import lk.bhasha.helakuru.lite.api.model.HelakuruProStatus;
import lk.bhasha.helakuru.lite.common.network.AppRequestQueue;
import lk.bhasha.helakuru.lite.common.network.RequestHeaders;
import lk.bhasha.helakuru.lite.common.network.VolleyPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.common.MessageCallback;
import util.prefs.PrefsHelper;

/**
 * Do the actual activation sending network messages and send result to the initiator.
 */
public class ThemeActivator {
    public final Context context;
    public final int what;
    /**
     * Sent as the feature parameter; ActivationPollTask passes the popup's activation type here.
     */
    public final int feature;
    public final String lang;
    public String msisdn;
    public int code;
    public String description;
    public String validUntil;
    public String amountLabel;
    public String subscriptionStatus = "";
    public MessageCallback handler;


    public ThemeActivator(Context context, int what, int feature) {
        this.context = context;
        this.what = what;
        this.code = -100;
        this.description = "Something went wrong. Try again";
        this.feature = feature;
        this.lang = PrefsHelper.getLanguage(context);
    }

    /**
     * details must hold at least four entries, in this order: phone number, pin, session token and
     * amount; fewer entries throw ArrayIndexOutOfBoundsException. The method always returns null.
     */
    public Void activate(String... details) {
        final HashMap<String, String> params = new HashMap<>();
        this.msisdn = details[0];
        // Removes the first character when the number contains a plus, so "+123" becomes "123".
        if (this.msisdn.contains("+")) {
            this.msisdn = this.msisdn.substring(1);
        }
        String pin = details[1];
        String sessionToken = details[2];
        // The currency is fixed, and only the amount comes from the caller.
        String currencyCode = "LKR";
        String donationAmount = details[3];
        params.put("pin", pin);
        params.put("server_reference", sessionToken);
        params.put("currency_code", currencyCode);
        params.put("msisdn", this.msisdn);
        params.put("lang", lang);
        params.put("feature", String.valueOf(feature));
        params.put("donation_amount", donationAmount);

        final Context context = this.context;
        // The anonymous callback captures this activator, so the reply updates the same instance
        // that holds the handler.
        ResponseCallback listener = new ResponseCallback() {
            @Override
            public void onError(String errorMessage) {
                Log.e(ThemeActivator.class.getSimpleName(), "Error in phone number activation:" + errorMessage);
                sendResult();
            }

            @Override
            public void onSuccess(String response) {
                ThemeActivator.this.onResponse(response);
            }
        };
        VolleyPostRequest request = new VolleyPostRequest("https://api.example/api/1.0/activateThemes/",
                RequestHeaders.securedHeaders(context), params,
                new ModuleDataListener(listener), new ActivationErrorListener(listener));
        request.disableCache();
        AppRequestQueue.getInstance(context).getPinnedRequestQueue().add(request);

        return null;
    }

    void onResponse(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            JSONObject statusObj = responseObj.getJSONObject("Status");
            code = statusObj.getInt("code");
            description = statusObj.getString("description");

            // A non-200 reply keeps the server's code and description but stores nothing, and
            // subscriptionStatus stays as it was, empty on a first reply.
            if (code == 200) {
                JSONObject dataObj = responseObj.getJSONObject("Data");
                subscriptionStatus = dataObj.getString("SUBSCRIPTION_STATUS");
                validUntil = dataObj.getString("VALID_UNTIL");
                amountLabel = "";
                // AMOUNT_LABEL is optional here and defaults to an empty string.
                if (dataObj.has("AMOUNT_LABEL")) {
                    amountLabel = dataObj.getString("AMOUNT_LABEL");
                }
                saveSubscription(subscriptionStatus, validUntil, amountLabel);
            }
        } catch (JSONException e) {
            // Only JSON errors are caught; after one, saving is skipped but the result is still
            // reported.
            e.printStackTrace();
        }
        sendResult();
    }

    public void sendResult() {
        Message message = new Message();
        message.what = what;
        // Receivers get Object[]{status, code, description, 1}; the trailing 1 matches the payment
        // method saved below.
        message.obj = new Object[]{subscriptionStatus, code, description, 1};
        // Throws NullPointerException if handler was never assigned.
        handler.onMessage(message);
    }

    public final void saveSubscription(String responseStatus, String validUntil, String paidAmount) {
        boolean isActive = responseStatus.equals("ACTIVE");

        // Same "prefs" file and mode that ThemeActivationState uses, so both write the same keys.
        SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        Log.d(HelakuruProStatus.class.getSimpleName(), "Pro status of user activate theme - " + responseStatus);
        String encryptedActivated = e.c.b.c.a.C(context, responseStatus);
        String encryptedSubscriptionValidUntil = "";
        long timeStamp = 0L;
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null value, the literal "null" or an unparseable date all store a timestamp of 0.
        if (validUntil != null) {
            try {
                timeStamp = (!validUntil.equals("null")) ? simpleDate.parse(validUntil).getTime() : 0L;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        encryptedSubscriptionValidUntil = e.c.b.c.a.C(context, String.valueOf(timeStamp));

        String encryptedAmount = e.c.b.c.a.C(context, paidAmount);
        String encryptedMethod = e.c.b.c.a.C(context, String.valueOf(1));

        editor.putString("is_activated_encrypted", encryptedActivated);
        editor.putString("subscribed_valid_until_encrypted", encryptedSubscriptionValidUntil);
        // Stores the msisdn normalized in activate(), not a number taken from the reply.
        editor.putString("msisdn", msisdn);
        editor.putString("amount_encrypted", encryptedAmount);
        editor.putString("payment_method", encryptedMethod);

        // An active subscription makes the trial unavailable.
        if (isActive) {
            // An inactive reply leaves the previously stored trial flag unchanged.
            editor.putBoolean("trial_availability", false);
        }
        editor.apply();
    }
}
