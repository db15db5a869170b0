/*
 * Profile button on the dashboard. Signed-in users get the profile dialog; everyone else is passed
 * to openLoginIfOnline.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;
import lk.bhasha.helakuru.lite.dashboard.ProfileDialogActivity;

public final class ProfileOpenListener implements View.OnClickListener {
    public final HelakuruLiteDashboard dashboard;
    @Override
    public final void onClick(View view) {
        HelakuruLiteDashboard helakuruLiteDashboard = dashboard;
        if (helakuruLiteDashboard.viewModel.isLoggedIn()) {
            // Started for a result with request code 10001. The return keeps the login path from
            // also running.
            helakuruLiteDashboard.startActivityForResult(new Intent(helakuruLiteDashboard, ProfileDialogActivity.class), 10001);
            return;
        }
        helakuruLiteDashboard.openLoginIfOnline();
    }

    public ProfileOpenListener(HelakuruLiteDashboard helakuruLiteDashboard) {
        dashboard = helakuruLiteDashboard;
    }
}
