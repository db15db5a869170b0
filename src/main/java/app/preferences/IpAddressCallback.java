/*
 * First step of country detection. It takes the IP lookup reply, extracts the address and enqueues
 * a country lookup whose reply goes to CountryByIpCallback with the same context and
 * CountryCallback. An empty reply or a network failure reports en at once and clears
 * "pref_country".
 */
package app.preferences;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import lk.bhasha.helakuru.lite.common.network.HelakuruClient;
import lk.bhasha.helakuru.lite.common.network.ServiceGenerator;
import util.prefs.PrefsHelper;

public class IpAddressCallback implements retrofit2.Callback<String> {

    public final Context context;
    public final CountryCallback callback;

    public IpAddressCallback(Context context, CountryCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
        if (response == null || response.body() == null) {
            callback.onCountryResolved(Language.en);
            PrefsHelper.setPreference(context, "pref_country", "");
        } else {
            // The response is an HTML page whose text ends with ": <ip>"
            String string = Html.fromHtml(response.body()).toString();
            // With no colon, indexOf gives -1 and +1 keeps the whole text. Otherwise the text
            // after the first colon is kept and trimmed.
            String ip = string.substring(string.indexOf(":") + 1).trim();
            Log.d("getIPAddress ", ip);
            ServiceGenerator
                    .createService(context, HelakuruClient.class, true)
                    .getCountryFromIp(ip).enqueue(new CountryByIpCallback(context, callback));
        }
    }

    @Override
    public void onFailure(retrofit2.Call<String> call, Throwable t) {
        callback.onCountryResolved(Language.en);
        // String.valueOf turns a null message into "null" before logging.
        Log.d("getIPAddress ", String.valueOf(t.getMessage()));
        PrefsHelper.setPreference(context, "pref_country", "");
    }
}
