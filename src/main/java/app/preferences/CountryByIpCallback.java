/*
 * Second step of country detection. It parses the JSON reply of the country lookup, stores the
 * country in "pref_country" and reports a language to the CountryCallback. Sri Lanka yields si
 * with the stored code "lk", and any other country is stored by name with en. A missing body, a
 * JSON error or a network failure reports en and clears the preference.
 */
package app.preferences;

import android.content.Context;
import android.util.Log;

import util.prefs.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryByIpCallback implements retrofit2.Callback<String> {

    public final Context context;
    public final CountryCallback callback;

    public CountryByIpCallback(Context context, CountryCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
        // en is the value every path falls back to.
        Language language = Language.en;
        if (response != null && response.body() != null) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                String country = jsonObject.getString("countryname");
                if (country.equals("Sri Lanka")) {
                    language = Language.si;
                    PrefsHelper.setPreference(context, "pref_country", "lk");
                } else {
                    PrefsHelper.setPreference(context, "pref_country", country);
                }
                // A reply without "countryname" throws JSONException before this call and lands in
                // the catch.
                callback.onCountryResolved(language);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("getCountryByIp ", e.getMessage());
                // On this path the callback runs before the preference is cleared, the reverse of
                // the success path.
                callback.onCountryResolved(language);
                PrefsHelper.setPreference(context, "pref_country", "");
            }
        } else {
            callback.onCountryResolved(language);
            PrefsHelper.setPreference(context, "pref_country", "");
        }
    }

    @Override
    public void onFailure(retrofit2.Call<String> call, Throwable t) {
        callback.onCountryResolved(Language.en);
        PrefsHelper.setPreference(context, "pref_country", "");
    }

}
