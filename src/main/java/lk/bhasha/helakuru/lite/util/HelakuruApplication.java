/*
 * Reapplies the saved language on every configuration change. It reads "selected_language" from
 * the private "prefs" store and uses Language.si only for "si"; any other value, or a missing one,
 * gives Language.en. The locale is set before the superclass handles the new configuration.
 */
package lk.bhasha.helakuru.lite.util;

import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import util.prefs.PrefsHelper;

import app.preferences.Language;

public class HelakuruApplication extends MultiDexApplication {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Language lang = Language.en;
        SharedPreferences settings = getSharedPreferences("prefs", MODE_PRIVATE);
        String language = settings.getString("selected_language", "");
        if (!language.equals("")
                && language.equals("si")) {
            lang = Language.si;
        }

        PrefsHelper.setLocale(this, lang);

        super.onConfigurationChanged(newConfig);
    }
}
