/*
 * Stores the additional-row switch and keeps it exclusive with the emoji row: turning it on also
 * turns the emoji row off, while turning it off leaves the emoji row as it was.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.preference.Preference;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class AdditionalRowChangeListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity activity;

    public AdditionalRowChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The row count is 1 when the switch is on and 0 when it is off; for example, switching on
        // writes true, emoji_row false and additional_row 1.
        int additionalRow = 0;
        // newValue must be a Boolean, or the cast throws.
        boolean result = (boolean) newValue;
        activity.editor.putBoolean(preference.getKey(), result);

        if (result) {
            additionalRow = 1;
            activity.editor.putBoolean(activity.getString(R.string.emoji_row), false);
        }

        activity.editor.apply();

        activity.editor.putInt("additional_row", additionalRow);
        // This flag is set on every change, both on and off.
        activity.editor.putBoolean("is_additional_row_changed", true);
        activity.editor.apply();
        return true;
    }
}
