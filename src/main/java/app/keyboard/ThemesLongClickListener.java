/*
 * Long click handler that opens the themes screen from the keyboard service, returning true only
 * when the screen was started.
 */
package app.keyboard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.keyboard.KeyboardService;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class ThemesLongClickListener implements View.OnLongClickListener {

    public final CandidateBar candidateBar;

    public ThemesLongClickListener(CandidateBar candidateBar) {
        this.candidateBar = candidateBar;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean openedThemes = false;
        CandidateBar.BackCallback backCallback = candidateBar.backCallback;
        if (backCallback != null) {
            KeyboardService service = (KeyboardService) backCallback;
            Intent intent = new Intent(service, ThemesActivity.class);
            // The first-time popup extra is false here as in the dashboard's theme button;
            // NEW_TASK is needed because a service has no activity task to start in.
            intent.putExtra("show_popup_first_time", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
            openedThemes = true;
        }
        return openedThemes;
    }
}
