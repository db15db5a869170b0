/*
 * Copies the popup switch into the popup boolean through the activity's shared editor and commits
 * it straight away.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.preference.Preference;

import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class PopupChangeListener implements Preference.OnPreferenceChangeListener {

    private final SettingsActivity activity;

    public PopupChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the text "true" turns it on; any other value stores false. Each branch commits on
        // its own, so there is one write per change.
        if(newValue.toString().equals("true")){
            activity.editor.putBoolean("popup", true);
            activity.editor.commit();
        }else{
            activity.editor.putBoolean("popup", false);
            activity.editor.commit();
        }
        return true;
    }
}
