/*
 * Ends the activation screen when the error button is tapped; no result is set here, so the
 * activity's current one applies.
 */
package app.core.base.lib.wizard;

import android.view.View;

import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

/**
 * Closes the activation screen after an error.
 */
public final class ErrorClickListener implements View.OnClickListener {
    public final WizardProActivationActivity activity;

    public ErrorClickListener(WizardProActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
