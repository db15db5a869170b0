/*
 * Opens the setup wizard from settings, passing along the package name given at construction, and
 * closes the settings screen.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.content.Intent;
import android.preference.Preference;

import lk.bhasha.helakuru.lite.setting.SettingsActivity;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class WizardLaunchClickListener implements Preference.OnPreferenceClickListener {

    private final SettingsActivity activity;
    /**
     * Fixed at construction and sent with every launch.
     */
    private final String packageName;

    public WizardLaunchClickListener(SettingsActivity activity,  String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, WizardActivity.class);
        // The wizard receives packageName under the prompt_package_change extra.
        intent.putExtra("prompt_package_change", packageName);
        activity.startActivity(intent);
        // Finishing means settings is not left underneath the wizard.
        activity.finish();
        // False leaves the click unconsumed.
        return false;
    }
}
