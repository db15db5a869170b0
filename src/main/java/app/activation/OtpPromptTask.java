/*
 * Switches the activation popup from phone entry to the OTP prompt. It hides the spinner, shows
 * the input and button, sets the state to PROMPT_OTP, and changes the texts, hint and input limit.
 */
package app.activation;

import android.text.InputFilter;
import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.theme.pro.ActivateThemePopup;

public final class OtpPromptTask implements Runnable {
    public final ActivateThemePopup activity;

    @Override
    public final void run() {
        ActivateThemePopup activity = this.activity;
        // Does nothing once otpRequested is set, so running it again cannot clear input the user
        // may already have typed.
        if (!activity.otpRequested) {
            activity.progressBar.setVisibility(View.GONE);
            activity.nextButton.setVisibility(View.VISIBLE);
            activity.phoneInput.setVisibility(View.VISIBLE);
            activity.infoText.setTextSize(14.0f);
            activity.state = ActivateThemePopup.ActivationState.PROMPT_OTP;
            activity.infoText.setText(R.string.enter_ota);
            activity.nextButton.setText(R.string.btn_confirm);
            activity.phoneInput.setHint("XXXXXX");
            activity.phoneInput.setText("");
            // Input is capped at 8 characters, while the hint shows 6 placeholders.
            activity.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }
    }

    public OtpPromptTask(ActivateThemePopup activateThemePopup) {
        this.activity = activateThemePopup;
    }
}
