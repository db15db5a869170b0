/*
 * A plain tap shows a long toast asking for a long tap, using the keyboard service as the toast's
 * context; with no callback set, the tap does nothing.
 */
package app.keyboard;

import android.view.View;
import android.widget.Toast;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class LongTapToastListener implements View.OnClickListener {

    public final CandidateBar candidateBar;

    public LongTapToastListener(CandidateBar candidateBar) {
        this.candidateBar = candidateBar;
    }

    @Override
    public final void onClick(View view) {
        CandidateBar.BackCallback backCallback = this.candidateBar.backCallback;
        if (backCallback != null) {
            Toast toast = Toast.makeText((KeyboardService) backCallback,
                    "Please long tap", Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
