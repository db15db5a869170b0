/*
 * Long click handler that opens the settings screen from the keyboard service.
 */
package app.keyboard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class SettingsLongClickListener implements View.OnLongClickListener {

    public final CandidateBar candidateBar;

    public SettingsLongClickListener(CandidateBar candidateBar) {
        this.candidateBar = candidateBar;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean openedSettings = false;
        CandidateBar.BackCallback backCallback = candidateBar.backCallback;
        if (backCallback != null) {
            KeyboardService service = (KeyboardService) backCallback;
            Intent intent = new Intent(service, SettingsActivity.class);
            // An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK, as there is
            // no calling activity task to join.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
            openedSettings = true;
        }
        // True consumes the long click; with no callback it returns false, so the press counts as
        // unhandled.
        return openedSettings;
    }
}
