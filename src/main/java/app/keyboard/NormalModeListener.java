package app.keyboard;

import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

/**
 * Returns to normal mode, or flips the language when English is already showing.
 */
public final class NormalModeListener implements View.OnClickListener {

    public final CandidateBar candidateBar;

    public NormalModeListener(CandidateBar candidateBar) {
        this.candidateBar = candidateBar;
    }

    @Override
    public final void onClick(View view) {
        CandidateBar.BackCallback backCallback = candidateBar.backCallback;
        if (backCallback != null) {
            KeyboardService service = (KeyboardService) backCallback;
            if (service.stateMachine.mode != KeyboardMode.NORMAL) {
                // Leaving another mode keeps the language.
                service.stateMachine.setMode(KeyboardMode.NORMAL);
            } else if (service.languageMode == LanguageType.ENGLISH) {
                service.toggleLanguage();
            }
            // The Sinhala tab is 2 here, the English tab 1 in ModeToggleListener; voice typing reads it.
            service.languageTab = 2;
            service.stopVoice(0);
        }
    }
}
