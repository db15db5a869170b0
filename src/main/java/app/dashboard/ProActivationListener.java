/*
 * From the profile dialog, opens the wizard with prompt_pro_activation set to true and then closes
 * the dialog.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import lk.bhasha.helakuru.lite.dashboard.ProfileDialogActivity;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class ProActivationListener implements View.OnClickListener {
    public final ProfileDialogActivity activity;

    @Override
    public final void onClick(View view) {
        ProfileDialogActivity dialogActivity = activity;
        Objects.requireNonNull(dialogActivity);
        Intent intent = new Intent(dialogActivity, WizardActivity.class);
        intent.putExtra("prompt_pro_activation", true);
        // Request code 1000 tags the result. finish() follows at once, so the dialog is removed
        // instead of staying behind the wizard.
        dialogActivity.startActivityForResult(intent, 1000);
        dialogActivity.finish();
    }

    public ProActivationListener(ProfileDialogActivity profileDialogActivity) {
        activity = profileDialogActivity;
    }
}
