package app.dashboard;

import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;

/**
 * Opens the navigation drawer from the start edge; 8388611 is Gravity.START.
 */
public final class DrawerOpenListener implements View.OnClickListener {
    public final HelakuruLiteDashboard dashboard;
    @Override
    public final void onClick(View view) {
        dashboard.drawerLayout.openDrawer(8388611);
    }

    public DrawerOpenListener(HelakuruLiteDashboard helakuruLiteDashboard) {
        dashboard = helakuruLiteDashboard;
    }
}
