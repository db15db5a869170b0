package app.auth.login;

import android.view.View;

/**
 * A tap on the shown number goes back to the number entry step, to change it.
 */
public final class PhoneNumberClickListener implements View.OnClickListener {
    public final ConfirmationCodeFragment fragment;

    public PhoneNumberClickListener(final ConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // Step 0 removes the code fragment and shows the number field again.
        fragment.communicator.setStep(0);
    }
}
