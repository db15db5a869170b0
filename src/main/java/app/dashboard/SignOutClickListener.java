/*
 * Runs when the user confirms sign-out. It closes the dialog and, only if an authentication user
 * is present, signs out, clears the saved user and stores the default theme. The dashboard's view
 * model then supplies fresh card and drawer lists, which are pushed into both adapters before the
 * profile image is reloaded.
 */
package app.dashboard;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

import app.theme.ThemeManager;
import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;

public final class SignOutClickListener implements DialogInterface.OnClickListener {
    public final HelakuruLiteDashboard dashboard;

    public SignOutClickListener(HelakuruLiteDashboard helakuruLiteDashboard) {
        this.dashboard = helakuruLiteDashboard;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HelakuruLiteDashboard helakuruLiteDashboard = this.dashboard;
        dialogInterface.cancel();
        // With no current user, only the dialog closes.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().signOut();
            e.c.b.c.a.saveUser(helakuruLiteDashboard, null);
            e.c.b.c.a.T0(helakuruLiteDashboard);
            // Stores the default theme in place of the signed-in user's selection.
            ThemeManager.saveTheme(helakuruLiteDashboard, ThemeManager.getDefaultTheme(), null);
            Toast.makeText(helakuruLiteDashboard, helakuruLiteDashboard.getResources().getText(R.string.msg_successfully_sign_out), Toast.LENGTH_SHORT).show();
            List dashboardItems = helakuruLiteDashboard.viewModel.getOptions();
            DashboardAdapter dashboardAdapter = helakuruLiteDashboard.dashboardAdapter;
            dashboardAdapter.items = dashboardItems;
            // Only positions 0 and 1 are marked changed, so cards further down keep their old
            // binding even if the new list differs there.
            dashboardAdapter.notifyItemRangeChanged(0, 2, null);
            List<MenuItem> menuItems = helakuruLiteDashboard.viewModel.getNavigationItems();
            NavigationAdapter menuAdapter = helakuruLiteDashboard.menuAdapter;
            menuAdapter.items = menuItems;
            menuAdapter.notifyDataSetChanged();
            helakuruLiteDashboard.loadProfileImage();
        }
    }
}
