/*
 * Sets the enabled state of the btn_otp button from the code field's text, looking the button up
 * by id on each edit.
 */
package app.core.base.lib.wizard;

import android.text.Editable;
import android.text.TextWatcher;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.wizard.WizardProActivationActivity;

/**
 * The code's submit button is enabled once six digits are entered.
 */
public final class OtpTextWatcher implements TextWatcher {
    public final WizardProActivationActivity activity;

    public OtpTextWatcher(WizardProActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only the trimmed length is checked: " 123456 " enables the button, while five or seven
        // characters disable it.
        activity.findViewById(R.id.btn_otp).setEnabled(s.toString().trim().length() == 6);
    }
}
