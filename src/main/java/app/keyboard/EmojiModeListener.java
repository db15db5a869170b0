/*
 * Switches the keyboard to emoji mode on a click and stops voice input.
 */
package app.keyboard;

import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class EmojiModeListener implements View.OnClickListener {

    public final CandidateBar candidateBar;

    public EmojiModeListener(CandidateBar candidateBar) {
        this.candidateBar = candidateBar;
    }

    @Override
    public final void onClick(View view) {
        CandidateBar.BackCallback backCallback = candidateBar.backCallback;
        if (backCallback != null) {
            KeyboardService service = (KeyboardService) backCallback;
            // Only a real change sets the mode and stops voice, so tapping while already in emoji
            // mode has no effect and sends no mode notification.
            if (service.stateMachine.mode != KeyboardMode.EMOJI) {
                service.stateMachine.setMode(KeyboardMode.EMOJI);
                service.stopVoice(0);
            }
        }
    }
}
