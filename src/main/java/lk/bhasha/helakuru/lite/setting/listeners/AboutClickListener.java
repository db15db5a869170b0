/*
 * Launches AboutActivity through the settings activity given at construction; nothing is stored or
 * changed here.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.content.Intent;
import android.preference.Preference;

import lk.bhasha.helakuru.lite.help.AboutActivity;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;

/**
 * Opens the about screen when the preference is clicked
 */
public final class AboutClickListener implements Preference.OnPreferenceClickListener {

    private final SettingsActivity activity;

    public AboutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The intent is built from the activity's context field, but the activity itself starts
        // it.
        activity.startActivity(new Intent(activity.context,
                AboutActivity.class));
        // Returning false leaves the click unconsumed, so any default handling of the preference
        // still runs.
        return false;
    }
}
