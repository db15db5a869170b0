/*
 * Final step of the splash. A first-time user goes to the setup wizard with the stored language;
 * everyone else goes straight to the dashboard. Both paths finish the splash so Back does not
 * return to it.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;
import lk.bhasha.helakuru.lite.dashboard.SplashActivity;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class WizardLaunchTask implements Runnable {
    public final SplashActivity activity;
    
    @Override
    public final void run() {
        SplashActivity splashActivity = activity;
        // An absent firstTime flag counts as true, so the wizard opens until something stores
        // false.
        if (splashActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("firstTime", true)) {
            // Defaults to "en", matching what LanguageSelectionListener stores for English.
            String language = splashActivity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("selected_language", "en");
            Intent intent = new Intent(splashActivity, WizardActivity.class);
            // set_language is true only when the stored language is "en", which includes the case
            // where nothing was stored.
            intent.putExtra("set_language", language.equals("en"));
            Log.d("startWizard ", language);
            intent.putExtra("language", language);
            splashActivity.startActivity(intent);
            splashActivity.finish();
            return;
        }
        splashActivity.startActivity(new Intent(splashActivity, HelakuruLiteDashboard.class));
        splashActivity.finish();
    }

    public WizardLaunchTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
}
