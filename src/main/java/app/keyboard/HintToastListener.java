/*
 * Reacts to a plain tap by showing a long toast that asks for a long tap, using the service behind
 * the candidate bar's back callback; with no callback it does nothing.
 */
package app.keyboard;

import android.view.View;
import android.widget.Toast;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class HintToastListener implements View.OnClickListener {
    public final CandidateBar owner;

    public HintToastListener(CandidateBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CandidateBar.BackCallback callback = owner.backCallback;
        if(callback != null) {
            KeyboardService service = (KeyboardService) callback;
            Toast.makeText(service, "Please long tap", Toast.LENGTH_LONG).show();
        }
    }
}
