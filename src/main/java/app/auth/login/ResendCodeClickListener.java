package app.auth.login;

import android.os.Bundle;
import android.view.View;

/**
 * Asks the host to send the code again with the resend token, and restarts the countdown.
 */
public final class ResendCodeClickListener implements View.OnClickListener {
    public final ConfirmationCodeFragment fragment;

    public ResendCodeClickListener(final ConfirmationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final Bundle bundle = new Bundle();
        // resendToken must already hold the token from the first send. A null token here sends a
        // new code, not a resend.
        bundle.putParcelable("token", fragment.resendToken);
        fragment.communicator.sendRequest(0, bundle);
        // The resend button stays hidden while the countdown runs.
        view.setVisibility(View.GONE);
        fragment.tickerView.setVisibility(View.VISIBLE);
        // 15000 ms is a 15 second wait. It is set before tickCountdown so the countdown starts
        // from the full time.
        fragment.remainingMillis = 15000;
        fragment.tickCountdown();
    }
}
