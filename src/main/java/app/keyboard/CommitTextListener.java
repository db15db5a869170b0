/*
 * Each instance holds one suggestion text fixed at construction, and a click passes that text to
 * the keyboard service's commitSuggestion. Clicks before the candidate bar's callback is set do
 * nothing.
 */
package app.keyboard;

import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class CommitTextListener implements View.OnClickListener {

    public final CandidateBar candidateBar;
    public final String text;

    public CommitTextListener(CandidateBar candidateBar, String text) {
        this.candidateBar = candidateBar;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        CandidateBar.BackCallback backCallback = candidateBar.backCallback;
        if (backCallback != null) {
            ((KeyboardService) backCallback).commitSuggestion(text);
        }
    }
}
