package app.keyboard;

import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

/**
 * Sends a fixed command string through commitSuggestion to close predictions.
 */
public final class ClosePredictionListener implements View.OnClickListener {

    public final CandidateBar winTextView;

    public ClosePredictionListener(CandidateBar winTextView) {
        this.winTextView = winTextView;
    }

    @Override
    public final void onClick(View view) {
        ((KeyboardService) winTextView.backCallback).commitSuggestion("close_prediction");
    }
}
