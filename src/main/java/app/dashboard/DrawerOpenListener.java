/*
 * Button handler held by the dashboard screen. It reads the dashboard's drawerLayout field at
 * click time and ignores the clicked view.
 */
package app.dashboard;

import android.view.View;

import androidx.core.view.GravityCompat;

import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;

/**
 * Opens the navigation drawer from the start edge.
 */
public final class DrawerOpenListener implements View.OnClickListener {
    public final HelakuruLiteDashboard dashboard;
    @Override
    public final void onClick(View view) {
        // GravityCompat.START resolves to the left edge in left-to-right layouts and to the right
        // edge in right-to-left ones.
        dashboard.drawerLayout.openDrawer(GravityCompat.START);
    }

    public DrawerOpenListener(HelakuruLiteDashboard helakuruLiteDashboard) {
        dashboard = helakuruLiteDashboard;
    }
}
