package app.preferences;

import android.content.SharedPreferences;

import lk.bhasha.helakuru.lite.api.model.DashBoardPreferenceData;
import lk.bhasha.helakuru.lite.api.model.DashboardData;

public class DashboardPreferenceCallback implements l.d_2<DashBoardPreferenceData> {

    public final SharedPreferences preferences;

    public DashboardPreferenceCallback(PreferenceSyncTask task, SharedPreferences preferences) {
        this.preferences = preferences;
    }


    @Override
    public void a(l.b<DashBoardPreferenceData> call, l.n<DashBoardPreferenceData> response) {
        // A null body ends the callback silently; only a status code of 200 writes the theme.
        DashBoardPreferenceData data = response.b;
        if (data == null) {
            return;
        }
        if (response.b.getStatus().getCode() == 200) {
            DashboardData.DashboardTheme theme = response.b.getDashboardData().getDashboardTheme();
            // The theme is saved as JSON under "dashboard_theme" in the "prefs" file.
            String json = new e.c.e.k_2().g(theme).toString();
            preferences
                    .edit().putString("dashboard_theme", json).apply();
        }
    }

    @Override
    public void b(l.b<DashBoardPreferenceData> call, Throwable t) {
        // Failures are dropped; the stored theme keeps its previous value.
        t.getLocalizedMessage();
    }
}
