/*
 * Saves the clipboard switch under key_clipboard in the activity's preferences each time it is
 * toggled.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.preference.Preference;

import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class ClipboardChangeListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity activity;

    public ClipboardChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean isOn = (boolean) newValue;
        // commit writes synchronously, so the value is stored before the change is accepted.
        activity.preferences.edit().putBoolean("key_clipboard", isOn).commit();
        // Returning true lets the preference take the new value.
        return true;
    }
}
