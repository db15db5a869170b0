/*
 * Opens the dashboard activity on a long press, in a new task with any existing instance brought
 * to the top, and sets the show_interstitial extra to true.
 */
package app.keyboard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;
import lk.bhasha.helakuru.lite.keyboard.KeyboardService;

public final class DashboardLaunchListener implements View.OnLongClickListener {
    public final CandidateBar owner;

    public DashboardLaunchListener(CandidateBar owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        CandidateBar.BackCallback callback = owner.backCallback;
        if(callback != null) {
            KeyboardService service = (KeyboardService) callback;
            Intent intent = new Intent(service, HelakuruLiteDashboard.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("show_interstitial", true);
            service.startActivity(intent);
            // Returns true to consume the long press, and false when there is no back callback.
            return true;
        }

        return false;
    }
}
