/*
 * Reports the result of a deactivation request back to the wizard screen. On success it undoes the
 * busy state, shows a long toast and ends the wizard. On failure it only shows the returned
 * message in a short toast.
 */
package app.wizard.ui;

import android.view.View;
import android.widget.Toast;

import app.activation.ActivationManager;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public class ActivationCallback implements ActivationManager.ActivationStateCallback {
    public final WizardActivity activity;

    public ActivationCallback(WizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {

        activity.progressBar.setVisibility(View.GONE);
        activity.nextButton.setEnabled(true);
        Toast.makeText(activity, R.string.tv_deactivated_toast, Toast.LENGTH_LONG).show();
        activity.finishWizard();
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
