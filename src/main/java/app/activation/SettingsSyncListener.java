/*
 * Applies a settings sync reply. It records the sync time, replaces the syncer's module list,
 * caches a non-empty list to a file, and stores whether modules exist. On a first sync it also
 * saves the sync data to preferences.
 */
package app.activation;

import com.android.volley.Response;

import app.preferences.SettingsSyncer;
import app.ui.common.AppUtils;

import java.util.List;

import lk.bhasha.helakuru.lite.api.model.Module;
import lk.bhasha.helakuru.lite.api.model.PreferenceData;

public final class SettingsSyncListener implements Response.Listener {
    public final SettingsSyncCallback callback;

    @Override
    public final void onResponse(Object o) {
        PreferenceData data = (PreferenceData) o;
        // A null reply, or one without a status, changes nothing, including the last-synced time.
        if (data == null || data.getStatus() == null) {
            return;
        }

        // The callback must be a ModuleSettingsCallback, or this cast throws.
        SettingsSyncer.ModuleSettingsCallback syncCallback = (SettingsSyncer.ModuleSettingsCallback) this.callback;

        syncCallback.syncer.prefs.edit().putLong("settings_last_synced_time", System.currentTimeMillis()).apply();

        syncCallback.syncer.modules = data.getModules();

        List<Module> modules = syncCallback.syncer.modules;
        // A null or empty list is not written, so the file keeps any earlier list while
        // modules_available becomes false.
        if (modules != null && !modules.isEmpty()) {
            AppUtils.writeObjectToFile(syncCallback.context, "modules", modules);
        }

        syncCallback.syncer.prefs.edit().putBoolean("modules_available", syncCallback.syncer.modules != null && syncCallback.syncer.modules.size() != 0).apply();

        // A lastSynced value of 0 marks the first sync.
        if (syncCallback.lastSynced == 0L) {
            data.getProStatus();
            if (data.getSyncData() != null) {
                data.getSyncData().saveInPreference(syncCallback.context);
                data.getSyncData().getThemeSettings();
            }
        }
    }

    public SettingsSyncListener(SettingsSyncCallback onSettingsSyncCallback) {
        this.callback = onSettingsSyncCallback;
    }
}
