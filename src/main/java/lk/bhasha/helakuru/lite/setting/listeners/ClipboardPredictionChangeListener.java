/*
 * Keeps key_clipboard_prediction in the activity's preferences in step with the clipboard
 * prediction switch.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.preference.Preference;

import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class ClipboardPredictionChangeListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity activity;

    public ClipboardPredictionChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean, or the cast throws.
        boolean isOn = (boolean) newValue;
        // A fresh editor is used and committed synchronously, separate from the activity's shared
        // editor.
        activity.preferences.edit().
                putBoolean("key_clipboard_prediction", isOn).commit();
        return true;
    }
}
