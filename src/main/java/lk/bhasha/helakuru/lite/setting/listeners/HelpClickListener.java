/*
 * Launches HelpActivity through the settings activity given at construction; the handler keeps no
 * other state.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.content.Intent;
import android.preference.Preference;

import lk.bhasha.helakuru.lite.help.HelpActivity;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;

/**
 * Opens the help screen when the preference is clicked
 */
public final class HelpClickListener implements Preference.OnPreferenceClickListener{

    private final SettingsActivity activity;

    public HelpClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The intent uses the activity's context field as its source.
        activity.startActivity(new Intent(activity.context,
                HelpActivity.class));
        // False leaves the click unconsumed, so the preference's own click handling is not
        // suppressed.
        return false;
    }
}
