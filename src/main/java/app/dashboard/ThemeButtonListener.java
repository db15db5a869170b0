/*
 * Dashboard click handler that opens the themes screen with the forward animation pair.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.NewDashboardActivity;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class ThemeButtonListener implements View.OnClickListener {

    public final NewDashboardActivity dashboard;

    public ThemeButtonListener(NewDashboardActivity dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(dashboard, ThemesActivity.class);
        // The two extras travel under these exact keys; the same first-time popup key is also set
        // to false by the keyboard's themes long click.
        intent.putExtra("show_popup_first_time", false);
        intent.putExtra("image_theme", true);
        dashboard.startActivity(intent);
        // The transition is overridden right after startActivity because it applies to the
        // activity change just requested.
        dashboard.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
