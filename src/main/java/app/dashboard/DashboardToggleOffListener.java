/*
 * Click listener that calls openThemes(false) on the dashboard activity, the counterpart of
 * DashboardToggleOnListener, which passes true. The clicked view is ignored.
 */
package app.dashboard;

import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.NewDashboardActivity;

public final class DashboardToggleOffListener implements View.OnClickListener {
    public final NewDashboardActivity activity;

    public DashboardToggleOffListener(NewDashboardActivity newDashboardActivity) {
        this.activity = newDashboardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openThemes(false);
    }
}
