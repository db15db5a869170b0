package app.activation;

import com.android.volley.VolleyError;

/**
 * Errors are discarded, and the callback is never notified.
 */
public final class SettingsErrorListener implements e.a.b.l_2.a {
    public final SettingsSyncCallback callback;

    @Override
    public final void a(VolleyError volleyError) {
        volleyError.getMessage();
    }

    public SettingsErrorListener(SettingsSyncCallback onSettingsSyncCallback) {
        this.callback = onSettingsSyncCallback;
    }
}
