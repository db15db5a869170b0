/*
 * Confirm button of the upgrade dialog. It packs the current package and the activation type into
 * a result intent, returns RESULT_OK and closes the dialog.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.UpgradeToProDialog;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class UpgradeResultListener implements View.OnClickListener {
    public final UpgradeToProDialog dialog;
    
    @Override
    public final void onClick(View view) {
        UpgradeToProDialog upgradeToProDialog = dialog;
        // The intent only travels back through setResult and is never started here. When
        // redirectToWizard is set, the WizardActivity component and upgrade_to_pro are carried to
        // the caller, not opened by this click.
        Intent intent = upgradeToProDialog.redirectToWizard ? new Intent(upgradeToProDialog, WizardActivity.class) : new Intent();
        if (upgradeToProDialog.redirectToWizard) {
            intent.putExtra("upgrade_to_pro", true);
        }
        // The value "ACTIVE" gives PRO; anything else, case included, gives BASIC.
        String string = e.c.b.c.a.M(upgradeToProDialog).equals("ACTIVE") ? "PRO" : "BASIC";
        intent.putExtra("prompt_package_change", string);
        intent.putExtra("activation_type", upgradeToProDialog.activationType);
        // -1 is Activity.RESULT_OK.
        upgradeToProDialog.setResult(-1, intent);
        upgradeToProDialog.finish();
        // The slide animation is applied only on the wizard path; a plain close uses the default
        // transition.
        if (upgradeToProDialog.redirectToWizard) {
            upgradeToProDialog.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
    }

    public UpgradeResultListener(UpgradeToProDialog upgradeToProDialog) {
        dialog = upgradeToProDialog;
    }
}
