/*
 * Click handler for the dashboard's bulletin. When the activity's current bulletin has click type
 * "activity", it looks up the bulletin's activity name by reflection and starts that screen.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.api.model.Bulletin;
import lk.bhasha.helakuru.lite.dashboard.NewDashboardActivity;

public final class BulletinLinkListener implements View.OnClickListener {
    public final NewDashboardActivity activity;
    @Override
    public final void onClick(View view) {
        Throwable throwable;
        NewDashboardActivity dashboardActivity = activity;
        Bulletin bulletin = dashboardActivity.currentBulletin;
        // A null bulletin or any other click type makes the click do nothing. equals is called on
        // getClickType(), so that value must not be null.
        if (bulletin != null && bulletin.getClickType().equals("activity")) {
            String string = dashboardActivity.currentBulletin.getClickAction().getActivity();
            if (string != null) {
                try {
                    // Class.forName needs a fully qualified class name. An unknown name is caught
                    // below and only printed, so the click then does nothing visible.
                    dashboardActivity.startActivity(new Intent(dashboardActivity, Class.forName(string)));
                }
                catch (ClassNotFoundException classNotFoundException) {
                    throwable = classNotFoundException;
                    throwable.printStackTrace();
                }
            }
        }
    }
    public BulletinLinkListener(NewDashboardActivity newDashboardActivity) {
        activity = newDashboardActivity;
    }
}
