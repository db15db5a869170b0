/*
 * Click listener that calls openThemes(true) on the dashboard activity, the counterpart of
 * DashboardToggleOffListener, which passes false. The clicked view is ignored.
 */
package app.dashboard;

import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.NewDashboardActivity;

public final class DashboardToggleOnListener implements View.OnClickListener {
    public final NewDashboardActivity activity;

    public DashboardToggleOnListener(NewDashboardActivity newDashboardActivity) {
        this.activity = newDashboardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openThemes(true);
    }
}
