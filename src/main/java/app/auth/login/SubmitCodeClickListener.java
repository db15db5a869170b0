/*
 * Passes a tap on the submit button to the fragment's verifyCode, which Enter also reaches through
 * CodeKeyListener.
 */
package app.auth.login;

import android.view.View;

/**
 * Submits the entered code for verification.
 */
public final class SubmitCodeClickListener implements View.OnClickListener {
    public final ConfirmationCodeFragment fragment;

    public SubmitCodeClickListener(final ConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.verifyCode();
    }
}
