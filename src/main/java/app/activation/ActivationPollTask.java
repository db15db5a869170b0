/*
 * Self-rescheduling poll that re-sends the activation request every four seconds for up to a
 * minute, using the popup's stored phone, session token and price. Elapsed time is accumulated on
 * the popup itself.
 */
package app.activation;

import lk.bhasha.helakuru.lite.theme.pro.ActivateThemePopup;

public class ActivationPollTask implements Runnable {
    public final ActivateThemePopup popup;

    public ActivationPollTask(ActivateThemePopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        ActivateThemePopup state = popup;
        final long POLL_TIMEOUT = 60 * 1000;
        final long POLL_INTERVAL = 4 * 1000;
        state.elapsedPollTime += POLL_INTERVAL;
        // With 4000 ms steps, the 15th run reaches 60000 ms, stops rescheduling and marks the
        // popup as awaiting a retry.
        if (state.elapsedPollTime >= POLL_TIMEOUT) {
            state.handler.removeCallbacks(state.retryRunnable);
            state.awaitingRetry = true;
        } else
            state.handler.postDelayed(this, POLL_INTERVAL);
        ThemeActivator activator = new ThemeActivator(popup, 102, popup.activationType);
        activator.handler = popup;
        // A request is sent on every run, including the run that ends polling; it carries an empty
        // pin and reports back to the popup with what 102.
        activator.activate(popup.formattedPhone, "", popup.sessionToken, popup.selectedPrice);
    }
}
