/*
 * Opens the typing help screen from the dashboard, using the app's slide-in animation.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.DashboardActivity;
import lk.bhasha.helakuru.lite.help.HelpActivity;

public final class HelpOpenListener implements View.OnClickListener {
    public final DashboardActivity activity;

    @Override
    public final void onClick(View view) {
        DashboardActivity dashboardActivity = activity;
        // Fails with NullPointerException at click time if the listener was built without an
        // activity.
        Objects.requireNonNull(dashboardActivity);
        dashboardActivity.startActivity(new Intent(dashboardActivity, HelpActivity.class));
        // overridePendingTransition has to follow startActivity directly; otherwise the platform's
        // default transition plays instead.
        dashboardActivity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    public HelpOpenListener(DashboardActivity dashboardActivity) {
        activity = dashboardActivity;
    }
}
