/*
 * Switches the app language between Sinhala and English: it records the choice as a Language name
 * under selected_language, applies that locale and marks the settings screen as needing a restart.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.preference.Preference;

import app.preferences.Language;

import lk.bhasha.helakuru.lite.setting.SettingsActivity;
import util.prefs.PrefsHelper;

public final class LanguageChangeListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity activity;

    public LanguageChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The static flag is set before either branch runs, so any language change asks for a
        // restart.
        SettingsActivity.pendingRestart = true;

        // Value "1" means Sinhala and every other value falls to English; the summary text is
        // fixed English, not a resource.
        if(newValue.toString().equals("1")) {
            activity.languagePreference.setSummary("Sinhala");

            PrefsHelper.setPreference(activity, "selected_language", Language.si.name());
            PrefsHelper.setLocale(activity.context,Language.si);

        } else {
            activity.languagePreference.setSummary("English");

            PrefsHelper.setPreference(activity, "selected_language", Language.en.name());
            PrefsHelper.setLocale(activity.context,Language.en);
        }

        return true;
    }
}
