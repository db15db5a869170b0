/*
 * A save listener that shows a long Toast saying the theme was saved, using the application
 * context of the ThemesActivity it was given.
 */
package app.theme;

import android.widget.Toast;

import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class ThemeSavedNotifier implements ThemeManager.ThemeSaveListener {
    public final ThemesActivity activity;

    public ThemeSavedNotifier(ThemesActivity themesActivity) {
        this.activity = themesActivity;
    }

    @Override
    public final void onSaved() {
        Toast.makeText(this.activity.getApplicationContext(), "Theme saved", Toast.LENGTH_LONG).show();
    }
}
