/*
 * Click listener that opens the themes screen with show_popup_first_time set to false and
 * custom_theme set to true, then applies the slide animation.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.NewDashboardActivity;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class ThemesClickListener implements View.OnClickListener {
    public final NewDashboardActivity activity;

    public ThemesClickListener(NewDashboardActivity newDashboardActivity) {
        this.activity = newDashboardActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ThemesActivity.class);
        // The extra keys are plain strings, so they must exactly match the keys the themes screen
        // reads.
        intent.putExtra("show_popup_first_time", false);
        intent.putExtra("custom_theme", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }
}
