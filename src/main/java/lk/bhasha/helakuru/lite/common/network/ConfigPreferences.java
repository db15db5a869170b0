/*
 * Gson model of a configuration response, with a "prediction" section, a "dashboard" theme and a
 * platform string. init replaces the prediction section with values from the "prefs"
 * SharedPreferences file. ConfigSync reads and writes its two integers under fixed preference
 * keys.
 */
package lk.bhasha.helakuru.lite.common.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import lk.bhasha.helakuru.lite.api.model.DashboardData.DashboardTheme;

public class ConfigPreferences {

    @SerializedName("prediction")
    private ConfigSync configSync;

    @SerializedName("dashboard")
    private DashboardTheme dashboardTheme;

    public String platform;

    public ConfigSync getConfigSync() {
        return configSync;
    }

    public DashboardTheme getDashboardTheme() {
        return dashboardTheme;
    }

    public String getPlatform() {
        return platform;
    }

    public ConfigPreferences init (Context context) {
        // Any prediction values from deserialization are discarded in favour of the stored ones.
        configSync = new ConfigSync().readPreference(context);
        return this;
    }

    public void setConfigSync(ConfigSync configSync) {
        this.configSync = configSync;
    }

    public void setDashboardTheme(DashboardTheme dashboardTheme) {
        this.dashboardTheme = dashboardTheme;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Non-static inner class, so every ConfigSync needs an enclosing ConfigPreferences instance;
     * init creates it through that implicit outer reference.
     */
    public class ConfigSync {
        @SerializedName("mind")
        private int predictionMinMonths;

        @SerializedName( "minu")
        private int predictionMinUsage;

        public ConfigSync readPreference (Context context) {
            SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            // Defaults of -1 months and 5 usage apply when nothing has been stored yet.
            predictionMinMonths = pref.getInt("pref_user_data_months", -1);
            predictionMinUsage = pref.getInt("pref_user_data_usage", 5);
            return this;
        }

        public void writePreference (Context context) {
            SharedPreferences pref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("pref_user_data_months", predictionMinMonths);
            editor.putInt("pref_user_data_usage", predictionMinUsage);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a readPreference call right afterwards sees the new values.
            editor.apply();
        }
    }
}
