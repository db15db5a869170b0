/*
 * A click stops voice input through the keyboard service with argument 10, where the mode
 * listeners pass 0, then logs the stop; nothing happens if the callback is unset.
 */
package app.keyboard;

import android.util.Log;
import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class VoiceStopListener implements View.OnClickListener {

    public final CandidateBar candidateBar;

    public VoiceStopListener(CandidateBar candidateBar) {
        this.candidateBar = candidateBar;
    }

    @Override
    public final void onClick(View view) {
        CandidateBar.BackCallback backCallback = this.candidateBar.backCallback;
        if (backCallback != null) {
            ((KeyboardService) backCallback).stopVoice(10);
            Log.d(KeyboardService.TAG, "onStopVoice");
        }
    }
}
