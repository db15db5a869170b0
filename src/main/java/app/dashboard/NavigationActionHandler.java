/*
 * Handles taps on drawer entries by closing the drawer and then switching on the MenuItem's
 * action. Language choice and profile open activities for a result, under request codes 1001 and
 * 10001. Pro upgrade and keyboard setup go through the dashboard's wizard, while themes, settings,
 * help and developer info start activities. The login entry either confirms sign-out or opens
 * login, depending on the view model's login state.
 */
package app.dashboard;

import androidx.core.view.GravityCompat;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;
import lk.bhasha.helakuru.lite.dashboard.LanguageSelectionDialog;
import lk.bhasha.helakuru.lite.dashboard.ProfileDialogActivity;
import lk.bhasha.helakuru.lite.help.AboutActivity;
import lk.bhasha.helakuru.lite.help.HelpActivity;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class NavigationActionHandler implements ItemClickHandler {
    public final HelakuruLiteDashboard dashboard;

    public NavigationActionHandler(HelakuruLiteDashboard helakuruLiteDashboard) {
        this.dashboard = helakuruLiteDashboard;
    }

    @Override
    public final void onItemClick(int i, Object o) {
        HelakuruLiteDashboard helakuruLiteDashboard = this.dashboard;
        // Only MenuItem objects are expected here; any other object throws ClassCastException.
        MenuItem menu = (MenuItem) o;
        // Because the drawer closes first, every action leaves it shut, even one that does nothing
        // else.
        helakuruLiteDashboard.drawerLayout.closeDrawer(GravityCompat.START);
        switch (menu.action) {
            case CHANGE_LANGUAGE:
                // The result comes back with an "index" extra of 0 or 1, set by the language
                // dialog's click listeners.
                helakuruLiteDashboard.startActivityForResult(new Intent(helakuruLiteDashboard, LanguageSelectionDialog.class), 1001);
                return;
            case UPGRADE_PRO:
                helakuruLiteDashboard.startWizard(DashboardAction.ACTION_UPGRADE_PRO);
                return;
            case SETUP_KEYBOARD:
                helakuruLiteDashboard.startWizard(DashboardAction.ACTION_ENABLE_KEYBOARD);
                return;
            case OPEN_THEME:
                helakuruLiteDashboard.startActivity(new Intent(helakuruLiteDashboard, ThemesActivity.class));
                helakuruLiteDashboard.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                return;
            case OPEN_SETTING:
                helakuruLiteDashboard.startActivity(new Intent(helakuruLiteDashboard, SettingsActivity.class));
                helakuruLiteDashboard.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                return;
            case OPEN_HELP:
                helakuruLiteDashboard.startActivity(new Intent(helakuruLiteDashboard, HelpActivity.class));
                return;
            case SHOW_VERSION:
                // Shows fixed text rather than reading the version from the package.
                Toast.makeText(helakuruLiteDashboard, "Example Keyboard - 3.0.1 (104)", Toast.LENGTH_LONG).show();
                return;
            case DEVELOPER_INFO:
                helakuruLiteDashboard.startActivity(new Intent(helakuruLiteDashboard, AboutActivity.class));
                return;
            case LOGIN_CHANGE:
                // The same entry signs out or signs in, depending on the view model's current
                // login state.
                if (helakuruLiteDashboard.viewModel.isLoggedIn()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(helakuruLiteDashboard);
                    // The dialog cannot be cancelled, so the user must pick Yes or No; Yes runs
                    // SignOutClickListener, which also refreshes both adapters.
                    builder.setTitle("").setCancelable(false).setMessage("Do you want to sign out?");
                    builder.setPositiveButton("Yes", new SignOutClickListener(helakuruLiteDashboard));
                    builder.setNegativeButton("No", DialogCancelListener.INSTANCE);
                    builder.create().show();
                    return;
                }
                helakuruLiteDashboard.openLoginIfOnline();
                return;
            case OPEN_PROFILE:
                // The profile screen requires a signed-in user; otherwise openLoginIfOnline is
                // called instead.
                if (helakuruLiteDashboard.viewModel.isLoggedIn()) {
                    helakuruLiteDashboard.startActivityForResult(new Intent(helakuruLiteDashboard, ProfileDialogActivity.class), 10001);
                } else {
                    helakuruLiteDashboard.openLoginIfOnline();
                }
            default:
                break;
            }
    }
}
