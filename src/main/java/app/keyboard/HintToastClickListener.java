/*
 * Shows a long toast asking the user to long tap whenever the control is tapped, as long as the
 * candidate bar has a back callback; otherwise the tap does nothing.
 */
package app.keyboard;

import android.view.View;
import android.widget.Toast;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class HintToastClickListener implements View.OnClickListener {
    public final CandidateBar owner;

    public HintToastClickListener(CandidateBar owner) {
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
