package app.core.base.lib.wizard;

import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

/**
 * Runs once the server has sent the one-time code: the code entry is shown.
 */
public final class PollActivationRunnable implements Runnable {
    public final WizardProActivationActivity activity;

    public PollActivationRunnable(WizardProActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The runnable may run after the screen was closed. In that case the views are left alone.
        if (!activity.isFinishing()) {
            activity.showProgress(false);
            // The progress is hidden before the code entry is shown.
            activity.showContainer(activity.otpContainer);
        }
    }
}
