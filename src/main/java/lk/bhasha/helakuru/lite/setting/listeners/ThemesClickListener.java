/*
 * Opens the theme picker from settings and closes the settings screen behind it.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.content.Intent;
import android.preference.Preference;

import lk.bhasha.helakuru.lite.setting.SettingsActivity;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class ThemesClickListener implements Preference.OnPreferenceClickListener {

    private final SettingsActivity activity;

    public ThemesClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, ThemesActivity.class);
        // The extra is always false here, so the picker receives show_popup_first_time as false.
        intent.putExtra("show_popup_first_time", false);
        activity.startActivity(intent);
        // finish removes settings from the back stack, so leaving the theme screen does not return
        // to this instance.
        activity.finish();
        // False leaves the click unconsumed.
        return false;
    }
}
