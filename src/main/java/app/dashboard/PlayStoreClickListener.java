package app.dashboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.NewDashboardActivity;

/**
 * Opens the full app if it is installed; otherwise opens its store listing.
 */
public final class PlayStoreClickListener implements View.OnClickListener {
    public final NewDashboardActivity activity;

    public PlayStoreClickListener(NewDashboardActivity newDashboardActivity) {
        this.activity = newDashboardActivity;
    }

    @Override
    public final void onClick(View view) {
        NewDashboardActivity newDashboardActivity = this.activity;
        String str = "android.intent.action.VIEW";
        String str2 = "market://details?id=lk.bhasha.helakuru";
        // A non-null launch intent means the app is installed, so it is opened directly.
        Intent launchIntent2 = newDashboardActivity.getPackageManager().getLaunchIntentForPackage("lk.bhasha.helakuru");
        if (launchIntent2 != null) {
            launchIntent2.addFlags(268435456);
            newDashboardActivity.startActivity(launchIntent2);
            return;
        }
        try {
            // If the store app cannot handle the link, the browser store page is tried next.
            newDashboardActivity.startActivity(new Intent(str, Uri.parse(str2)));
        } catch (Exception unused) {
            try {
                newDashboardActivity.startActivity(new Intent(str, Uri.parse("https://play.google.com/store/apps/details?id=lk.bhasha.helakuru")));
            } catch (ActivityNotFoundException e) {
                // If both store links fail, the error is only printed and the tap does nothing.
                e.printStackTrace();
            }
        }
    }
}
