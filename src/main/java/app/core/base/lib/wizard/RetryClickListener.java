/*
 * Retries the activation request after an error, putting the screen back into its waiting state
 * before the request goes out.
 */
package app.core.base.lib.wizard;

import android.view.View;

import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

/**
 * Retry after an error: the activation is requested again for the same number.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final WizardProActivationActivity activity;

    public RetryClickListener(WizardProActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showProgress(true);
        activity.showContainer(activity.activatingContainer);
        // The pending MSISDN is preferred; the verified phone is used only while it is null.
        activity.requestActivation(activity.pendingMsisdn != null ? activity.pendingMsisdn : activity.verifiedPhone);
    }
}
