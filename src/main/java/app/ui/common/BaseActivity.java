/*
 * Applies the saved language to the base context's locale before the activity attaches to it, so
 * subclasses start in the stored language.
 */
package app.ui.common;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;

import app.preferences.Language;

import util.prefs.PrefsHelper;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(final Context baseContext) {
        final String savedLanguage = PrefsHelper.getLanguage(baseContext);
        // Language.valueOf throws unless the stored string is exactly the name of a Language
        // constant.
        PrefsHelper.setLocale(baseContext, Language.valueOf(savedLanguage));
        super.attachBaseContext(baseContext);
    }
}
