/*
 * Background task that asks the sync service for the user's dashboard preferences. It hands the
 * asynchronous reply to DashboardPreferenceCallback, which stores the theme in the "prefs"
 * preferences. The task only enqueues the call, so it finishes before the reply arrives and always
 * returns null.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import lk.bhasha.helakuru.lite.api.model.DashBoardPreferenceData;
import lk.bhasha.helakuru.lite.common.network.HelakuruClient;
import lk.bhasha.helakuru.lite.common.network.ServiceGenerator;

public class PreferenceSyncTask extends AsyncTask<Void, Void, Object> {

    public final WeakReference<Context> context;

    public PreferenceSyncTask(WeakReference<Context> context) {
        this.context = context;
    }

    @Override
    public Object doInBackground(Void... voids) {
        // A context collected before the task ran leaves nothing to sync.
        Context ctx = context.get();
        if (ctx == null) {
            return null;
        }

        HelakuruClient client = ServiceGenerator.createService(ctx, HelakuruClient.class, true);

        SharedPreferences prefs = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // Every body field is sent empty, and the sync-type header marks the request as a manual
        // sync.
        HashMap<String, String> body = new HashMap<>();
        body.put("keyboard", "");
        body.put("theme", "");
        body.put("lifestyle", "");
        body.put("last_sync_date", "");
        body.put("keyboard_last_accessed_time", "");
        body.put("app_last_accessed_time", "");
        HashMap<String, String> header = new HashMap<>();
        header.put("sync-type", "manual_sync");
        header.put("payment-method", "");
        // msisdn goes into the body map, not the headers, and is also empty.
        body.put("msisdn", "");

        retrofit2.Call<DashBoardPreferenceData> getLifeStylePreference = client.getSyncedUserPreferences(
                "https://service.example/api/1.0/userPreferencesSync/NewDashboard", body, header);
        // enqueue returns at once, and the reply arrives later in the callback, which writes to
        // the same SharedPreferences.
        getLifeStylePreference.enqueue(new DashboardPreferenceCallback(this, prefs));

        return null;
    }
}
