/*
 * Click handler that sends the fixed word close_prediction through the keyboard service's
 * commitSuggestion; it reads backCallback without a null check, so the bar's callback must be set.
 */
package app.keyboard;

import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class ClosePredictionListener implements View.OnClickListener {

    public final CandidateBar candidateBar;

    public ClosePredictionListener(CandidateBar candidateBar) {
        this.candidateBar = candidateBar;
    }

    @Override
    public final void onClick(View view) {
        ((KeyboardService) candidateBar.backCallback).commitSuggestion("close_prediction");
    }
}
