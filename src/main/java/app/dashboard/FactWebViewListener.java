/*
 * Click listener that opens FactWebViewActivity from the dashboard activity with the shared
 * slide-in and slide-out animations.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.FactWebViewActivity;
import lk.bhasha.helakuru.lite.dashboard.NewDashboardActivity;

public final class FactWebViewListener implements View.OnClickListener {
    public final NewDashboardActivity activity;

    public FactWebViewListener(NewDashboardActivity newDashboardActivity) {
        this.activity = newDashboardActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, FactWebViewActivity.class));
        // This must follow startActivity, because the override applies to the transition just
        // started.
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
