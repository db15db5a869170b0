/*
 * Ends the activation screen on Continue; this listener sets no result, so whatever the activity
 * set beforehand is returned.
 */
package app.core.base.lib.wizard;

import android.view.View;

import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

/**
 * Closes the activation screen with the result already set.
 */
public final class ContinueClickListener implements View.OnClickListener {
    public final WizardProActivationActivity activity;

    public ContinueClickListener(WizardProActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
