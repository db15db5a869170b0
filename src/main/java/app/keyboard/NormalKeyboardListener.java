/*
 * Returns to normal mode from the emoji view, reaching the service through emojiCallback rather
 * than backCallback; setMode notifies observers only if the mode actually changes.
 */
package app.keyboard;

import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class NormalKeyboardListener implements View.OnClickListener {

    public final CandidateBar candidateBar;

    public NormalKeyboardListener(CandidateBar candidateBar) {
        this.candidateBar = candidateBar;
    }

    @Override
    public final void onClick(View view) {
        CandidateBar.EmojiCallback emojiCallback = candidateBar.emojiCallback;
        if (emojiCallback != null) {
            ((KeyboardService) emojiCallback).stateMachine.setMode(KeyboardMode.NORMAL);
        }
    }
}
