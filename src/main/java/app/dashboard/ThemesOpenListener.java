/*
 * Opens the themes screen from the dashboard, passing show_popup_first_time as false, and plays
 * the slide-in animation.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.DashboardActivity;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class ThemesOpenListener implements View.OnClickListener {
    public final DashboardActivity activity;

    @Override
    public final void onClick(View view) {
        DashboardActivity dashboardActivity = activity;
        // Fails with NullPointerException at click time if the listener was built without an
        // activity.
        Objects.requireNonNull(dashboardActivity);
        Intent intent = new Intent(dashboardActivity, ThemesActivity.class);
        intent.putExtra("show_popup_first_time", false);
        dashboardActivity.startActivity(intent);
        // Has to follow startActivity directly, or the platform's default transition plays
        // instead.
        dashboardActivity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    public ThemesOpenListener(DashboardActivity dashboardActivity) {
        activity = dashboardActivity;
    }
}
