/*
 * Click handler that leaves the choice between profile and wizard to the activity's
 * openProfileOrWizard; the clicked view is ignored.
 */
package app.dashboard;

import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.NewDashboardActivity;

public final class NewDashboardRefreshListener implements View.OnClickListener {
    public final NewDashboardActivity activity;
    @Override
    public final void onClick(View view) {
        activity.openProfileOrWizard();
    }

    public NewDashboardRefreshListener(NewDashboardActivity newDashboardActivity) {
        activity = newDashboardActivity;
    }
}
