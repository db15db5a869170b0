/*
 * Handles the Sinhala input method choice: it flags that the method changed, sets the phonetic
 * flag and shows the matching label from listKeys1 as the preference summary.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.preference.Preference;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class InputMethodChangeListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity activity;

    public InputMethodChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The change flag is staged first and is committed together with phonetic in either
        // branch.
        activity.editor.putBoolean("is_input_method_change",true);
        // Value "1" selects entry 0 and phonetic true; any other value, such as "2", selects entry
        // 1 and phonetic false, so listKeys1 needs at least two entries.
        if(newValue.toString().equals("1")) {
            String input = activity.getResources().getStringArray(R.array.listKeys1)[0];
            activity.sinhalaInputPreference.setSummary(input);
            activity.editor.putBoolean("phonetic", true);

            activity.editor.commit();

        } else {
            String input = activity.getResources().getStringArray(R.array.listKeys1)[1];
            activity.sinhalaInputPreference.setSummary(input);
            activity.editor.putBoolean("phonetic", false);

            activity.editor.commit();
        }

        return true;
    }
}
