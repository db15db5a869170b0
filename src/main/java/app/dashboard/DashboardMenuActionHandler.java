/*
 * Turns a tap on a dashboard card into navigation by switching on the DashboardItem's action. The
 * upgrade and keyboard-enable actions go through the dashboard's wizard, while settings, themes,
 * help and about start activities. The super-app action launches another installed app or, when it
 * is absent, that app's store page. NONE, like any unlisted value, does nothing.
 */
package app.dashboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;
import lk.bhasha.helakuru.lite.help.AboutActivity;
import lk.bhasha.helakuru.lite.help.HelpActivity;
import lk.bhasha.helakuru.lite.setting.SettingsActivity;
import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class DashboardMenuActionHandler implements ItemClickHandler {
    public final HelakuruLiteDashboard dashboard;

    public DashboardMenuActionHandler(HelakuruLiteDashboard helakuruLiteDashboard) {
        this.dashboard = helakuruLiteDashboard;
    }

    @Override
    public final void onItemClick(int position, Object o) {
        HelakuruLiteDashboard helakuruLiteDashboard = this.dashboard;
        // The raw ItemClickHandler type accepts any object; anything other than a DashboardItem
        // throws ClassCastException here.
        DashboardItem dashboardItem = (DashboardItem) o;
        switch (dashboardItem.action) {
            // Both cases pass the item's own action to startWizard.
            case ACTION_UPGRADE_PRO:
            case ACTION_ENABLE_KEYBOARD:
                helakuruLiteDashboard.startWizard(dashboardItem.action);
                return;
            case ACTION_OPEN_SETTING:
                helakuruLiteDashboard.startActivity(new Intent(helakuruLiteDashboard, SettingsActivity.class));
                // Only settings and themes get the slide animation; help and about open with the
                // default transition.
                helakuruLiteDashboard.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                return;
            case ACTION_OPEN_THEME:
                helakuruLiteDashboard.startActivity(new Intent(helakuruLiteDashboard, ThemesActivity.class));
                helakuruLiteDashboard.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                return;
            case ACTION_OPEN_HELP:
                helakuruLiteDashboard.startActivity(new Intent(helakuruLiteDashboard, HelpActivity.class));
                return;
            case ACTION_OPEN_ABOUT:
                helakuruLiteDashboard.startActivity(new Intent(helakuruLiteDashboard, AboutActivity.class));
                return;
            case ACTION_OPEN_SUPER_APP:
                // Three attempts run in order: the installed app if the package manager has a
                // launch intent for it, then the store app's market URI, then the web store URL.
                Intent oLaunchIntent = helakuruLiteDashboard.getPackageManager().getLaunchIntentForPackage("lk.bhasha.helakuru");
                if (oLaunchIntent != null) {
                    // NEW_TASK starts the other app in its own task instead of on the dashboard's
                    // back stack.
                    oLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    helakuruLiteDashboard.startActivity(oLaunchIntent);
                    return;
                }
                try {
                    helakuruLiteDashboard.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=lk.bhasha.helakuru")));
                    return;
                } catch (Exception unused) {
                    try {
                        helakuruLiteDashboard.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=lk.bhasha.helakuru")));
                        return;
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                        return;
                    }
                }
            default:
                return;
        }
    }
}
