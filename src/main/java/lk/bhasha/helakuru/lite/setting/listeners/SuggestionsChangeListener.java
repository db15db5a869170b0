/*
 * Writes the suggestions switch to suggestions_enabled and raises is_suggestions_change on every
 * toggle, both through the activity's shared editor.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.preference.Preference;

import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class SuggestionsChangeListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity activity;

    public SuggestionsChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // The change flag is applied asynchronously before the value is read; the commit below
        // then writes suggestions_enabled, with only the text "true" enabling it.
        activity.editor.putBoolean("is_suggestions_change", true).apply();
        if(newValue.toString().equals("true")){
            activity.editor.putBoolean("suggestions_enabled", true);
        }else{
            activity.editor.putBoolean("suggestions_enabled", false);
        }
        activity.editor.commit();

        return true;
    }
}
