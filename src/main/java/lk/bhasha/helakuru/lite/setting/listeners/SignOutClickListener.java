/*
 * Asks for confirmation before signing out: a tap on the preference shows a dialog whose Yes
 * button hands off to SignOutConfirmListener and whose No button just closes it.
 */
package lk.bhasha.helakuru.lite.setting.listeners;

import android.app.AlertDialog;
import android.preference.Preference;

import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class SignOutClickListener implements Preference.OnPreferenceClickListener {

    private final SettingsActivity activity;

    public SignOutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so back or an outside tap cannot dismiss it; only a button can.
        builder.setTitle("").setCancelable(false).setMessage("Do you want to sign out?");
        builder.setPositiveButton("Yes", new SignOutConfirmListener(activity));
        builder.setNegativeButton("No", DismissClickListener.instance);
        builder.create().show();
        // False leaves the click unconsumed.
        return false;
    }
}
