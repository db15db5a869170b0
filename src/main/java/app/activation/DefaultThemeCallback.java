/*
 * Stateless theme-save listener shared through INSTANCE; when the save completes it only writes a
 * debug log line.
 */
package app.activation;

import android.util.Log;

import app.theme.ThemeManager;

public final class DefaultThemeCallback implements ThemeManager.ThemeSaveListener {
    public static final DefaultThemeCallback INSTANCE = new DefaultThemeCallback();

    @Override
    public final void onSaved() {
        Log.d("theme ","default theme activated");
    }
}
