/*
 * Click handler that closes the pro activation screen by finishing its activity, whichever view
 * was clicked.
 */
package app.wizard.ui;

import android.view.View;

import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final WizardProActivationActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public CloseClickListener(WizardProActivationActivity activity) {
        this.activity = activity;
    }
}
