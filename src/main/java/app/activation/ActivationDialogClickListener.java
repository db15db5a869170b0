/*
 * Dialog button handler that resets the activation popup to phone-number entry: it clears the
 * stored number, shows the entry view, hides the progress bar and closes the dialog.
 */
package app.activation;

import android.content.DialogInterface;
import android.view.View;

import lk.bhasha.helakuru.lite.theme.pro.ActivateThemePopup;

public final class ActivationDialogClickListener implements DialogInterface.OnClickListener {
    public final ActivateThemePopup activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.phoneNumber = "";
        this.activity.showPhoneEntry();
        this.activity.progressBar.setVisibility(View.GONE);
        dialogInterface.dismiss();
    }

    public ActivationDialogClickListener(ActivateThemePopup activateThemePopup) {
        this.activity = activateThemePopup;
    }
}
