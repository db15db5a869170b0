package app.ui.common;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;

import app.preferences.Language;

import e.c.b.b.f.l.p;

/**
 * Applies the saved language before the base context is attached, so resources load in that
 * language.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(final Context baseContext) {
        final String savedLanguage = p.p(baseContext);
        // valueOf throws if the saved name does not match a Language constant.
        p.s(baseContext, Language.valueOf(savedLanguage));
        super.attachBaseContext(baseContext);
    }
}
