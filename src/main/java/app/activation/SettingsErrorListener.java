/*
 * Volley error listener for settings sync that reads the error message and discards it, so a
 * failed sync leaves the stored settings and the last-synced time unchanged.
 */
package app.activation;

import com.android.volley.Response;

import com.android.volley.VolleyError;

public final class SettingsErrorListener implements Response.ErrorListener {
    public final SettingsSyncCallback callback;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        volleyError.getMessage();
    }

    public SettingsErrorListener(SettingsSyncCallback onSettingsSyncCallback) {
        this.callback = onSettingsSyncCallback;
    }
}
