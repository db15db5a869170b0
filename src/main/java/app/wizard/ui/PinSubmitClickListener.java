/*
 * Checks the PIN typed on the pro activation screen. If it is 6 characters and the device is
 * online, it shows progress and starts activation through ThemeActivator, with the activity as its
 * handler. Any other length clears the field and shows an invalid-PIN dialog. A valid PIN without
 * a connection shows a no-internet dialog instead and leaves the field as it is.
 */
package app.wizard.ui;

import android.view.View;

import app.activation.ThemeActivator;
import app.ui.common.AppUtils;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

public final class PinSubmitClickListener implements View.OnClickListener {
    public final WizardProActivationActivity activity;

    @Override
    public final void onClick(View view) {
        WizardProActivationActivity activity = this.activity;
        // Trimming first means surrounding spaces are not counted, e.g. " 123456 " passes as
        // "123456".
        String pin = activity.otpInput.getText().toString().trim();
        // Only the length is tested, so any 6 characters pass, not just digits; an empty string
        // already fails the length test.
        if (!pin.equals("") && pin.length() == 6) {
            if (AppUtils.isNetworkConnected(activity)) {
                activity.showProgress(true);
                ThemeActivator activator = new ThemeActivator(activity, 101, 5);
                // The handler is assigned before activate is called, so it is in place when
                // activation starts.
                activator.handler = activity;
                activator.activate(activity.pendingMsisdn, pin, activity.serverToken, "60");
            } else {
                AppUtils.showMessageDialog(activity, activity.getString(R.string.msg_no_internet3), activity.getString(R.string.btn_ok));
            }
        } else {
            activity.otpInput.setText("");
            AppUtils.showMessageDialog(activity, activity.getString(R.string.msg_invalid_pin_empty), activity.getString(R.string.btn_ok));
        }

    }

    public PinSubmitClickListener(WizardProActivationActivity activity) {
        this.activity = activity;
    }
}
