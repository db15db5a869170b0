/*
 * Button handler that logs the click and asks the dashboard activity to open its wizard.
 */
package app.dashboard;

import android.util.Log;
import android.view.View;

import java.util.Objects;

import lk.bhasha.helakuru.lite.dashboard.DashboardActivity;

public final class DashboardClickListener implements View.OnClickListener {
    public final DashboardActivity activity;

    @Override
    public final void onClick(View view) {
        DashboardActivity dashboardActivity = activity;
        // Throws NullPointerException before anything is logged if the listener was built with a
        // null activity.
        Objects.requireNonNull(dashboardActivity);
        Log.wtf(DashboardActivity.class.getSimpleName(), "helakuru - from button click");
        dashboardActivity.openWizard();
    }

    public DashboardClickListener(DashboardActivity dashboardActivity) {
        activity = dashboardActivity;
    }
}
