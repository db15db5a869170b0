/*
 * Builds and queues a settings sync POST. The body holds the keyboard and theme settings strings
 * and, when a sync time is stored, that time formatted with SYNC_DATE_FORMAT. The request goes on
 * the pinned request queue, and its success and error listeners both wrap one
 * ModuleSettingsCallback holding this syncer, the context and the previous sync time. syncSettings
 * also sets the prefs field, so prefs is null until the first call.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.activation.SettingsErrorListener;
import app.activation.SettingsSyncCallback;
import app.activation.SettingsSyncListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lk.bhasha.helakuru.lite.api.model.KeyboardSettings;
import lk.bhasha.helakuru.lite.api.model.Module;
import lk.bhasha.helakuru.lite.api.model.PreferenceData;
import lk.bhasha.helakuru.lite.api.model.ThemeSettings;
import lk.bhasha.helakuru.lite.common.network.AppRequestQueue;
import lk.bhasha.helakuru.lite.common.network.GsonPostRequest;
import lk.bhasha.helakuru.lite.common.network.GsonVolleyRequest;
import lk.bhasha.helakuru.lite.common.network.RequestHeaders;

/**
 * Syncs keyboard and theme settings to the server.
 */
public class SettingsSyncer {

    // date format for the last sync date
    public static final String SYNC_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Reassigned on each syncSettings call and null before the first.
     */
    public SharedPreferences prefs;

    public List<Module> modules;


    public void syncSettings(Context context) {
        KeyboardSettings keyboardSettings = new KeyboardSettings(context);
        String keyboardSettingsJson = keyboardSettings.toString();
        ThemeSettings themeSettings = new ThemeSettings(context);
        String themeSettingsJson = themeSettings.toString();


        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // 0 means no sync has been recorded, and it is also the default when the key is missing.
        final long lastSyncDateInMillis = prefs.getLong("settings_last_synced_time", 0);
        String lastSyncDate;
        // On a first sync, last_sync_date is left out of the body rather than sent empty.
        if (lastSyncDateInMillis == 0) {
            lastSyncDate = null;
        } else {
            lastSyncDate = getDateFromMillis(lastSyncDateInMillis);
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("keyboard", keyboardSettingsJson);
        body.put("theme", themeSettingsJson);
        if (lastSyncDate != null) {
            body.put("last_sync_date", lastSyncDate);
        }
        Class<PreferenceData> mainResponse = PreferenceData.class;
        // The success and error listeners share this one callback instance, so both see the same
        // previous sync time.
        final SettingsSyncCallback syncCallback = new ModuleSettingsCallback(this, context, lastSyncDateInMillis);

        final GsonVolleyRequest<PreferenceData> request = new GsonPostRequest<>(
                "https://service.example/api/1.0/userPreferencesSync/msisdn",
                mainResponse,
                RequestHeaders.securedHeaders(context),
                body,
                new SettingsSyncListener(syncCallback),
                new SettingsErrorListener(syncCallback));
        request.disableCache();
        AppRequestQueue.getInstance(context).getPinnedRequestQueue().add(request);
    }


    /**
     * What a sync's reply is applied with: this syncer, the context, and the time of the previous
     * sync (0 for the first one, whose settings are applied).
     */
    public static class ModuleSettingsCallback implements SettingsSyncCallback {
        public final SettingsSyncer syncer;
        public final Context context;
        public final long lastSynced;

        public ModuleSettingsCallback(SettingsSyncer syncer, Context context, long lastSynced) {
            this.syncer = syncer;
            this.context = context;
            this.lastSynced = lastSynced;
        }
    }

    private String getDateFromMillis(long timeInMillis) {
        // Each call builds its own SimpleDateFormat, which is not thread-safe to share, and uses
        // the device's default time zone and locale.
        return new SimpleDateFormat(SYNC_DATE_FORMAT).format(new Date(timeInMillis));
    }
}
