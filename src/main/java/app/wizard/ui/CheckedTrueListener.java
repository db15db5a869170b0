/*
 * Check-change listener that sets the activity's proSelected flag to true when its button becomes
 * checked.
 */
package app.wizard.ui;

import android.widget.CompoundButton;

import java.util.Objects;

import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class CheckedTrueListener implements CompoundButton.OnCheckedChangeListener {
    public final WizardActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Objects.requireNonNull(activity);
        // Unchecking is ignored, so only the newly checked button sets the flag;
        // CheckedFalseListener sets it to false in the same way.
        if (isChecked) {
            activity.proSelected = true;
        }

    }

    public CheckedTrueListener(WizardActivity activity) {
        this.activity = activity;
    }
}
