/*
 * Splash callback for the resolved language. It applies and stores the language, then after two
 * seconds hands off to WizardLaunchTask, which reads the stored value back.
 */
package app.dashboard;

import android.os.Handler;
import android.util.Log;

import java.util.Objects;

import app.preferences.CountryCallback;
import app.preferences.Language;

import lk.bhasha.helakuru.lite.dashboard.SplashActivity;
import util.prefs.PrefsHelper;

public final class LanguageSelectionListener implements CountryCallback {
    public final SplashActivity activity;

    @Override
    public final void onCountryResolved(Language language) {
        SplashActivity splashActivity = activity;
        Objects.requireNonNull(splashActivity);
        Log.d(" AppUtil.getLanguage ", language.name());
        PrefsHelper.setLocale(splashActivity.getApplicationContext(), language);
        // Stored as the enum name, so Language.en is saved as "en", the value WizardLaunchTask
        // compares against.
        PrefsHelper.setPreference(splashActivity, "selected_language", language.name());
        // new Handler() binds to the calling thread's Looper, so this callback must run on a
        // thread that has one.
        new Handler().postDelayed(new WizardLaunchTask(splashActivity), 2000L);
    }
    public LanguageSelectionListener(SplashActivity splashActivity) {
        activity = splashActivity;
    }
}
