/*
 * Opens the settings screen from the dashboard with the same slide animation the help and themes
 * buttons use.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.DashboardActivity;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class SettingsOpenListener implements View.OnClickListener {
    public final DashboardActivity activity;

    @Override
    public final void onClick(View view) {
        DashboardActivity dashboardActivity = activity;
        // Fails with NullPointerException at click time if the listener was built without an
        // activity.
        Objects.requireNonNull(dashboardActivity);
        dashboardActivity.startActivity(new Intent(dashboardActivity, SettingsActivity.class));
        // Has to come straight after startActivity for the custom animation to replace the default
        // transition.
        dashboardActivity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
    public SettingsOpenListener(DashboardActivity dashboardActivity) {
        activity = dashboardActivity;
    }
}
