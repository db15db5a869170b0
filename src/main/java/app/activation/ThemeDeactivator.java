/*
 * Parses a deactivation reply, stores the new status and possibly the expiry in "prefs", and
 * reports Object[]{status, code, description} tagged 300 to its handler. DeactivateResponseHandler
 * calls onResponse on success and sendResult directly on error. After reporting, a 200 DEACTIVATED
 * result also clears the saved theme preference and ThemeManager.currentTheme.
 */
package app.activation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import lk.bhasha.helakuru.lite.api.model.HelakuruProStatus;

import org.json.JSONException;
import org.json.JSONObject;

import app.theme.ThemeManager;
import app.ui.common.MessageCallback;
import util.prefs.PrefsHelper;

/**
 * Do the actual deactivation sending network messages and send result to the initiator.
 */
public class ThemeDeactivator {
    public Context context;
    public MessageCallback handler;
    public int code;
    public String description;
    public String status = "";


    public ThemeDeactivator(Context context, int what) {
        this.context = context;
        this.code = -100;
        this.description = "Something went wrong. Try again";
    }

    void onResponse(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            JSONObject statusObj = responseObj.getJSONObject("Status");
            this.code = statusObj.getInt("code");
            this.description = statusObj.getString("description");

            // A missing Data object or key skips saving, but the code and description already read
            // are still reported.
            JSONObject dataObj = responseObj.getJSONObject("Data");
            status = dataObj.getString("SUBSCRIPTION_STATUS");
            String validUntil = dataObj.getString("VALID_UNTIL");
            saveDeactivation(status, validUntil);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendResult();
    }

    public void sendResult() {
        Message message = new Message();
        message.what = 300;
        message.obj = new Object[]{status, code, description};
        // The handler is called before the theme is cleared, so it observes the theme state from
        // before clearing; it must be non-null.
        handler.onMessage(message);

        Object[] objArray = (Object[]) message.obj;
        // Only code 200 together with status DEACTIVATED resets the theme; for example, code 200
        // with ACTIVE keeps it.
        if ((int) objArray[1] == 200 && objArray[0].equals("DEACTIVATED")) {
            String themeKey = ThemeManager.themeKey;
            PrefsHelper.setPreference(context, "theme", null);
            ThemeManager.currentTheme = null;
        }
    }

    public final void saveDeactivation(String responseStatus, String validUntil) {
        // Opens the same "prefs" file that the other classes open, but here in private mode.
        SharedPreferences preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Log.d(HelakuruProStatus.class.getSimpleName(), "Pro status of user on deactivate- " + responseStatus);
        String encryptedActivated = e.c.b.c.a.C(context, responseStatus);
        String encryptedSubscriptionValidUntil;
        // An empty VALID_UNTIL keeps the stored expiry; "null" or an unparseable date stores 0
        // instead.
        if (!validUntil.equals("")) {
            long timeStamp = 0L;
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                timeStamp = (!validUntil.equals("null")) ? simpleDate.parse(validUntil).getTime() : 0L;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            encryptedSubscriptionValidUntil = e.c.b.c.a.C(context, String.valueOf(timeStamp));
            editor.putString("subscribed_valid_until_encrypted", encryptedSubscriptionValidUntil);
        }
        // The status is always overwritten, even when the expiry is kept.
        editor.putString("is_activated_encrypted", encryptedActivated);
        editor.apply();
    }
}
