/*
 * Handles a tap on one slot of the candidate bar. It deletes text before the cursor to the length
 * of the slot's label text, then makes the slot's value text plus a trailing space the new
 * composing text. Last, it refreshes the candidates, updates auto-capitalisation and submits the
 * chosen word to the suggestions manager.
 */
package app.keyboard;

import android.view.View;
import android.view.inputmethod.InputConnection;

import app.keyboard.ui.FontTextView;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class CandidateClickListener implements View.OnClickListener {
    public final CandidateBar owner;
    /**
     * Index into owner.candidateViews of the slot this listener is attached to.
     */
    public final int index;

    public CandidateClickListener(CandidateBar owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        CandidateBar.TabCallback callback = owner.tabCallback;
        if(callback != null) {
            FontTextView textView = owner.candidateViews[index];

            String candidate = textView.labelText;
            String suggestion = textView.valueText;

            KeyboardService service = (KeyboardService) callback;
            InputConnection inputConnection = service.getCurrentInputConnection();
            if (inputConnection != null) {
                StringBuilder composing = service.composingText;
                int composingLength = composing != null ? composing.length() : 0;
                // The label's length is deleted when the label is present, otherwise the composing
                // buffer's length; e.g. label "helo" with value "hello" deletes 4 characters and
                // then composes "hello ".
                service.handleDelete(inputConnection, candidate != null ? candidate.length() : composingLength);
                service.composingText.setLength(0);
                service.composingText.append(suggestion + " ");
                inputConnection.setComposingText(service.composingText, 1);
                service.refreshCandidates();
                service.updateAutoCaps(null);
                service.suggestionsManager.submit(service, suggestion, service.suggestionOptions);
            }
        }
    }
}
