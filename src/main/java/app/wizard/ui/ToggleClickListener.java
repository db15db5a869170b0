package app.wizard.ui;

import android.view.View;

import lk.bhasha.helakuru.lite.wizard.WizardActivity;

/**
 * Click handler that calls setExpanded(false) on each click, so repeated clicks leave the same
 * state instead of toggling it.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final WizardActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.setExpanded(false);
    }

    public ToggleClickListener(WizardActivity activity) {
        this.activity = activity;
    }
}
