/*
 * Click listener that opens another app when it is installed and otherwise its store page, first
 * through the market URI and then through the web URL. DashboardMenuActionHandler uses the same
 * three-step fallback for its super-app action.
 */
package app.dashboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.NewDashboardActivity;

public final class PlayStoreClickListener implements View.OnClickListener {
    public final NewDashboardActivity activity;

    public PlayStoreClickListener(NewDashboardActivity newDashboardActivity) {
        this.activity = newDashboardActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("lk.bhasha.helakuru");
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launchIntent);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=lk.bhasha.helakuru")));
        } catch (Exception unused) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=lk.bhasha.helakuru")));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
