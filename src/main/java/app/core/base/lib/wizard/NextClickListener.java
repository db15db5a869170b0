package app.core.base.lib.wizard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.auth.FirebasePhoneAuthDialogActivity;
import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

/**
 * Next on the phone step: the number is verified first (request 1001), and the activation is then
 * requested for it.
 */
public final class NextClickListener implements View.OnClickListener {
    public final WizardProActivationActivity activity;

    public NextClickListener(WizardProActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, FirebasePhoneAuthDialogActivity.class);
        intent.putExtra("verify_only", true);
        intent.putExtra("pro_activation", true);
        // Progress is shown before leaving, and stays up until the request's result comes back.
        activity.showProgress(true);
        // The result returns under request code 1001. The activity must handle that code to go on
        // with the activation.
        activity.startActivityForResult(intent, 1001);
    }
}
