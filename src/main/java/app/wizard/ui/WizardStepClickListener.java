package app.wizard.ui;

import android.view.View;

import lk.bhasha.helakuru.lite.wizard.WizardActivity;

/**
 * Click handler that moves the wizard on through advanceStep and leaves the step number to the
 * activity, unlike PositionSelectedListener, which sets step 6 first.
 */
public final class WizardStepClickListener implements View.OnClickListener {
    public final WizardActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.advanceStep();
    }

    public WizardStepClickListener(WizardActivity activity) {
        this.activity = activity;
    }
}
