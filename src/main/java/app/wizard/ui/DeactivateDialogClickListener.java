/*
 * Handles the confirm button of the deactivation dialog. It builds an ActivationCallback for the
 * wizard and wraps it with the singleton ActivationManager in a DeactivationTokenHandler, so the
 * outcome reaches that callback. It then puts the wizard into a busy state and dismisses the
 * dialog.
 */
package app.wizard.ui;

import android.content.DialogInterface;
import android.view.View;

import app.activation.ActivationManager;
import app.activation.DeactivationTokenHandler;

import java.util.Objects;

import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class DeactivateDialogClickListener implements DialogInterface.OnClickListener {
    public final WizardActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WizardActivity activity = this.activity;
        ActivationCallback callback = new ActivationCallback(activity);
        Objects.requireNonNull(activity);
        ActivationManager manager = ActivationManager.getInstance();
        Objects.requireNonNull(manager);
        // The handler carries the callback, and the busy state set below is undone by
        // ActivationCallback.onSuccess.
        e.c.b.c.a.fetchRegistrationToken(new DeactivationTokenHandler(manager, callback, activity));
        // Next stays disabled and the progress bar stays visible until the callback re-enables and
        // hides them.
        activity.nextButton.setEnabled(false);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.firstTimeUser = true;
        dialog.dismiss();
    }

    public DeactivateDialogClickListener(WizardActivity activity) {
        this.activity = activity;
    }
}
