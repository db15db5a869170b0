/*
 * Click listener that opens SettingsActivity from the dashboard with the shared slide-in and
 * slide-out animations.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.NewDashboardActivity;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final NewDashboardActivity activity;

    public SettingsClickListener(NewDashboardActivity newDashboardActivity) {
        this.activity = newDashboardActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        // Called right after startActivity so that the custom animations replace the default
        // transition.
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
