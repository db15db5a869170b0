/*
 * Decodes the saved theme string from preferences on a background thread and makes it
 * ThemeManager.currentTheme if it parses and its checksum matches the given save time. The loading
 * flag is cleared in finally, and ThemeManager.getTheme waits on that flag.
 */
package app.theme;

import android.content.Context;

import util.prefs.PrefsHelper;

public class ThemeLoadThread extends Thread {
    public final Context context;
    public final long timestamp;

    public ThemeLoadThread(Context context, long timestamp) {
        this.context = context;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        super.run();
        try {
            final String base64 = PrefsHelper.getString(context, "theme", null);
            if (base64 != null) {
                final ThemeSettings2 theme = ThemeManager.parseTheme(base64, String.valueOf(timestamp));
                if (theme != null) {
                    ThemeManager.currentTheme = theme;
                }
            }
        } finally {
            ThemeManager.loading = false;
        }
    }
}
