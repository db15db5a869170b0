package app.preferences;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryByIpCallback implements l.d_2<String> {

    public final Context context;
    public final CountryCallback callback;

    public CountryByIpCallback(Context context, CountryCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void a(l.b<String> call, l.n<String> response) {
        Language language = Language.en;
        if (response != null && response.b != null) {
            try {
                JSONObject jsonObject = new JSONObject(response.b);
                String country = jsonObject.getString("countryname");
                // Only an exact "Sri Lanka" match picks si and stores "lk"; any other name is
                // stored as given with en.
                if (country.equals("Sri Lanka")) {
                    language = Language.si;
                    e.c.b.b.f.l.p.t(context, "pref_country", "lk");
                } else {
                    e.c.b.b.f.l.p.t(context, "pref_country", country);
                }
                // Every path calls the callback exactly once; failures fall back to en and clear
                // "pref_country".
                callback.onCountryResolved(language);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("getCountryByIp ", e.getMessage());
                callback.onCountryResolved(language);
                e.c.b.b.f.l.p.t(context, "pref_country", "");
            }
        } else {
            callback.onCountryResolved(language);
            e.c.b.b.f.l.p.t(context, "pref_country", "");
        }
    }

    @Override
    public void b(l.b<String> call, Throwable t) {
        callback.onCountryResolved(Language.en);
        e.c.b.b.f.l.p.t(context, "pref_country", "");
    }

}
