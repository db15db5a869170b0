/*
 * Click listener that passes every click to the dashboard activity's openProfileOrWizard,
 * whichever view was clicked. The activity stays referenced for as long as the listener lives.
 */
package app.dashboard;

import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.NewDashboardActivity;

public final class DashboardActionListener implements View.OnClickListener {
    public final NewDashboardActivity activity;

    public DashboardActionListener(NewDashboardActivity newDashboardActivity) {
        this.activity = newDashboardActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openProfileOrWizard();
    }
}
