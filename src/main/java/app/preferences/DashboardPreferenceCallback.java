/*
 * Handles the dashboard preference reply. When the body's status code is 200, the dashboard theme
 * is turned into JSON with Gson and stored under "dashboard_theme" through an asynchronous apply.
 * An empty body or a network failure leaves stored preferences untouched.
 */
package app.preferences;

import android.content.SharedPreferences;

import lk.bhasha.helakuru.lite.api.model.DashBoardPreferenceData;
import lk.bhasha.helakuru.lite.api.model.DashboardData;

public class DashboardPreferenceCallback implements retrofit2.Callback<DashBoardPreferenceData> {

    public final SharedPreferences preferences;

    public DashboardPreferenceCallback(PreferenceSyncTask task, SharedPreferences preferences) {
        this.preferences = preferences;
    }


    @Override
    public void onResponse(retrofit2.Call<DashBoardPreferenceData> call, retrofit2.Response<DashBoardPreferenceData> response) {
        DashBoardPreferenceData data = response.body();
        // An empty body returns here, before getStatus is called on it.
        if (data == null) {
            return;
        }
        // Any code other than 200 stores nothing.
        if (response.body().getStatus().getCode() == 200) {
            DashboardData.DashboardTheme theme = response.body().getDashboardData().getDashboardTheme();
            String json = new com.google.gson.Gson().toJsonTree(theme).toString();
            preferences
                    .edit().putString("dashboard_theme", json).apply();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<DashBoardPreferenceData> call, Throwable t) {
        t.getLocalizedMessage();
    }
}
