/*
 * Click handler that returns the keyboard to normal mode and English.
 */
package app.keyboard;

import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class ModeToggleListener implements View.OnClickListener {

    public final CandidateBar candidateBar;

    public ModeToggleListener(CandidateBar candidateBar) {
        this.candidateBar = candidateBar;
    }

    @Override
    public final void onClick(View view) {
        CandidateBar.BackCallback backCallback = candidateBar.backCallback;
        if (backCallback != null) {
            KeyboardService service = (KeyboardService) backCallback;
            // Two steps: leaving another mode keeps the language, and only a tap already in normal
            // mode with a non-English language toggles it. Either way the tab is set to 1 and
            // voice is stopped.
            if (service.stateMachine.mode != KeyboardMode.NORMAL) {
                service.stateMachine.setMode(KeyboardMode.NORMAL);
            } else if (service.languageMode != LanguageType.ENGLISH) {
                service.toggleLanguage();
            }
            service.languageTab = 1;
            service.stopVoice(0);
        }
    }
}
