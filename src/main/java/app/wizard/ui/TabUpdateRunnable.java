/*
 * Runnable that reaches the wizard activity through the WizardTabRunnable it wraps and has the
 * activity apply the active plan's state when run.
 */
package app.wizard.ui;

import lk.bhasha.helakuru.lite.wizard.WizardActivity;
import lk.bhasha.helakuru.lite.wizard.WizardActivity.WizardTabRunnable;

public final class TabUpdateRunnable implements Runnable {
    public final WizardTabRunnable tab;

    @Override
    public final void run() {
        WizardActivity activity = this.tab.activity;
        boolean imeEnabled = WizardActivity.imeEnabled;
        activity.applyActivePlanState();
    }

    public TabUpdateRunnable(WizardTabRunnable tab) {
        this.tab = tab;
    }
}
