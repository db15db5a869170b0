/*
 * Parses a subscription status reply, writes the subscription fields to the "prefs" store, and
 * reports active flag, code and description to a MessageCallback. ActivateResponseHandler calls
 * onResponse on success and sendResult directly on error. Request kind 104 additionally stores the
 * theme choice, and it reports without saving anything when the subscription is inactive. The
 * editor is created in the constructor and recreated at the start of saveActivation.
 */
package app.activation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.api.model.HelakuruProStatus;

import org.json.JSONObject;

import app.ui.common.MessageCallback;

/**
 * Holds the state of a subscription status request and stores its result.
 */
public class ThemeActivationState {
    /**
     * Message.what tag for the result; the value 104 also makes onResponse store theme data.
     */
    public final int what;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public boolean active;
    public int code;
    public String description;
    public String msisdn = "";
    public Context context;
    public MessageCallback handler;

    public ThemeActivationState(Context context, int what) {
        this.context = context;
        this.what = what;
        // These defaults are what gets reported on a network error, or when parsing fails before
        // Status is read.
        this.code = -100;
        this.description = "Something went wrong. Try again";
        // Same "prefs" file the activator and deactivator use, opened here in multi-process mode.
        preferences = context.getSharedPreferences("prefs", Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
    }

    public void sendResult() {
        // Without a handler, the result is dropped silently.
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            // Receivers read obj as Object[]{Boolean active, Integer code, String description};
            // autoboxing supplies the wrapper types.
            message.obj = new Object[]{active, code, description};
            handler.onMessage(message);
        }
    }

    void onResponse(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            JSONObject statusObj = responseObj.getJSONObject("Status");
            // Status is read before Data, so a reply without Data still reports the server's code
            // and description.
            this.code = statusObj.getInt("code");
            this.description = statusObj.getString("description");

            JSONObject dataObj = responseObj.getJSONObject("Data");

            String responseStatus = dataObj.getString("SUBSCRIPTION_STATUS");
            // Only the exact string ACTIVE counts as active; any other value, including lowercase,
            // is treated as inactive.
            this.active = responseStatus.equals("ACTIVE");

            if (what == 104) {
                /*For this request the theme type and theme value are stored too;
                an inactive subscription stores nothing.*/
                if (this.active) {
                    int themeType = dataObj.getInt("THEME_TYPE");
                    int themeValue = dataObj.getInt("THEME_ID");
                    // THEME_URL is required in every active reply, because getString throws before
                    // the type is checked, and that skips all storing.
                    String themeUrl = dataObj.getString("THEME_URL");
                    editor.putInt("theme_type", themeType);
                    // Type 1 stores THEME_ID as a color index and type 2 stores the URL; any other
                    // type saves only theme_type.
                    if (themeType == 1)
                        editor.putInt("color_theme_index", themeValue);
                    else if (themeType == 2)
                        editor.putString("online_theme_url", themeUrl);
                    editor.apply();

                    SharedPreferences prefs1 = context.getSharedPreferences("generalPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 = prefs1.edit();
                    // Sets a suggestion-backup flag in the separate general preferences file
                    // whenever an active theme is stored.
                    editor1.putBoolean(context.getString(R.string.preference_suggestion_backup), true);
                    editor1.apply();
                } else {
                    // An inactive 104 reply is reported here and leaves stored subscription data
                    // untouched; the return keeps sendResult from running a second time.
                    sendResult();
                    return;
                }
            }
            boolean trialAvailability = false;
            // Trial availability defaults to false when the key is absent.
            if (dataObj.has("TRIAL_AVAILABILITY")) {
                trialAvailability = dataObj.getBoolean("TRIAL_AVAILABILITY");
            }
            String paymentMethod = dataObj.getString("PAYMENT_METHOD");
            String paidAmount = dataObj.getString("AMOUNT_LABEL");
            String subscriptionValidUntil = dataObj.getString("VALID_UNTIL");
            String temp = this.msisdn;
            // Falls back to the msisdn field, which stays empty unless a caller assigned it.
            if (dataObj.has("MSISDN")) {
                temp = dataObj.getString("MSISDN");
            }
            String msisdn = temp;

            saveActivation(responseStatus, trialAvailability, subscriptionValidUntil,
                    msisdn, paidAmount, paymentMethod);
        } catch (Exception e) {
            // Any failure, including a missing key, skips saving but still reports whatever code
            // and description were read so far.
            e.printStackTrace();
        }
        sendResult();
    }

    public final void saveActivation(String responseStatus, boolean trialAvailability,
                                String validUntil, String msisdn, String paidAmount,
                                String paymentMethod) {
        editor = preferences.edit();
        Log.d(HelakuruProStatus.class.getSimpleName(), "Pro status of user status from server- " + responseStatus);
        // Every stored value except the trial flag and msisdn is first passed through e.c.b.c.a.C
        // with the context.
        String encryptedActivated = e.c.b.c.a.C(context, responseStatus);

        long timeStamp = 0L;
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The literal "null" or an unparseable value stores 0; a valid value becomes epoch
            // milliseconds in the default time zone, stored as decimal text.
            timeStamp = (!validUntil.equals("null")) ? simpleDate.parse(validUntil).getTime() : 0L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String encryptedSubscriptionValidUntil = e.c.b.c.a.C(context, String.valueOf(timeStamp));

        String encryptedAmount = e.c.b.c.a.C(context, paidAmount);
        String encryptedMethod = e.c.b.c.a.C(context, paymentMethod);

        editor.putString("is_activated_encrypted", encryptedActivated);
        editor.putString("subscribed_valid_until_encrypted", encryptedSubscriptionValidUntil);
        editor.putBoolean("trial_availability", trialAvailability);
        editor.putString("msisdn", msisdn);
        editor.putString("amount_encrypted", encryptedAmount);
        editor.putString("payment_method", encryptedMethod);

        // apply() writes to disk asynchronously, but reads from this preferences object already
        // see the new values when sendResult runs.
        editor.apply();

    }
}
