/*
 * Keeps the keyboard theme as static state: currentTheme, the last save time seen, and a volatile
 * loading flag shared with ThemeLoadThread. saveTheme writes the theme as a comma-separated string
 * that ends in a checksum over the save time and the fields, and stores that time separately.
 * shouldReload compares the stored time with the last one seen and starts a background reparse
 * when the stored time is newer. getTheme waits for any such load and falls back to the default
 * theme when nothing valid was read.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.theme.color.ColorThemes;
import util.prefs.PrefsHelper;

public class ThemeManager {
    public static final String TAG = ThemeManager.class.getSimpleName();
    public static ThemeSettings2 currentTheme = null;
    public static long lastSavedTime = 0;
    public static volatile boolean loading = false;
    /** The prefs key of the saved theme. */
    public static final String themeKey = "theme";

    /**
     * The checksum is recomputed over the timestamp followed by everything up to and including the
     * last comma, then compared with the text after that comma. A version other than 1, a mismatch
     * or an unparsable field gives null.
     */
    public static ThemeSettings2 parseTheme(String value, String timestamp) {
        String[] values = value.split(",");
        // The last field is a checksum over the save timestamp and all preceding fields.
        if (1 == Integer.valueOf(values[0])
                && e.c.b.c.a.checksum(util.text.TextBuilder.start(timestamp).append(value.substring(0, value.lastIndexOf(',') + 1)).toString())
                .equals(values[values.length - 1])) {
            try {
                return new ThemeSettings2(
                        Integer.valueOf(values[1]),
                        Integer.valueOf(values[2]),
                        Integer.valueOf(values[3]),
                        Integer.valueOf(values[4]),
                        Integer.valueOf(values[5]),
                        Integer.valueOf(values[6]),
                        "null".equals(values[7]) ? null : values[7],
                        Boolean.valueOf(values[8])
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static ThemeSettings2 getDefaultTheme() {
        return ColorThemes.themes[1];
    }

    public static ThemeSettings2 getTheme(Context context) {
        // A theme already in memory is returned without reading preferences.
        if (currentTheme != null) return currentTheme;
        // A new load starts only when none is running; otherwise this call waits for the load that
        // shouldReload started.
        if (!loading) {
            SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            long timestamp = prefs.getLong("theme_saved_time", 0);
            loading = true;
            new ThemeLoadThread(context, timestamp).start();
        }
        // Blocks the calling thread, polling every 100 ms, until ThemeLoadThread clears loading in
        // its finally block.
        while (loading) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The default is cached when the load found nothing or failed its check, so later calls
        // return at once.
        if (currentTheme == null) {
            Log.d(TAG, "theme-fail");
            currentTheme = getDefaultTheme();
        }
        return currentTheme;
    }

    /**
     * Returns true in three cases. With no saved theme and nothing in memory, the default is set.
     * With a save newer than the last one seen, currentTheme is cleared and a reload starts.
     * Otherwise it returns true when the save is newer than leastRequiredTimestamp. For example,
     * with a stored time of 200 and lastSavedTime 200, a caller value of 150 gives true and 200
     * gives false.
     */
    public static boolean shouldReload(Context context, long leastRequiredTimestamp) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        long timestamp = prefs.getLong("theme_saved_time", 0);
        if (timestamp == 0) {
            if (currentTheme == null) {
                currentTheme = getDefaultTheme();
                return true;
            }
        } else if (timestamp > lastSavedTime) {
            lastSavedTime = timestamp;
            currentTheme = null;
            // Set before the thread starts, so a getTheme call right afterwards sees loading and
            // waits instead of starting a second load.
            loading = true;
            new ThemeLoadThread(context, timestamp).start();
            return true;
        } else if (leastRequiredTimestamp < timestamp) {
            return true;
        }
        return false;
    }

    public static void saveTheme(Context context, ThemeSettings2 theme, ThemeSaveListener callback) {
        // This millisecond value is both the checksum prefix and the stored theme_saved_time,
        // which getTheme later passes to parseTheme.
        long timestamp = System.currentTimeMillis();
        String prefix = String.valueOf(timestamp);

        // textColor is written twice, at field 3 and field 9; parseTheme reads fields 0 to 8, so
        // field 9 only feeds the checksum.
        StringBuilder prefixBuilder = new StringBuilder()
                .append(1)
                .append(',').append(theme.backgroundType)
                .append(',').append(theme.backgroundColor)
                .append(',').append(theme.textColor)
                .append(',').append(theme.keyColor)
                .append(',').append(theme.pressedColor)
                .append(',').append(theme.shadowColor)
                .append(',').append(theme.imagePath)
                .append(',').append(theme.animated)
                .append(',').append(theme.textColor)
                .append(',');

        String checksum = e.c.b.c.a.checksum(prefix + prefixBuilder.toString());
        prefixBuilder.append(checksum);

        // The string is stored through PrefsHelper under the key theme, which ThemeLoadThread
        // reads back, while the time goes straight into the prefs file.
        PrefsHelper.setPreference(context, "theme", prefixBuilder.toString());

        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("theme_saved_time", timestamp);
        editor.apply();

        // Types 2 and 3 carry an image, which is copied to selected_image.png in the files
        // directory before the listener is told; other types report saved at once.
        if (theme.backgroundType == 3 || theme.backgroundType == 2) {
            String imagePath = theme.imagePath;
            String savePath = context.getFilesDir().getPath() + "/" + "selected_image.png";
            ThemeImageSaver.ImageSaveCallback saveCallback = null;
            if (callback != null) saveCallback = new ThemeImageCallbackAdapter(callback);
            new ThemeImageSaver(context, imagePath, savePath, saveCallback).execute();
        } else {
            if (callback != null) callback.onSaved();
        }
    }

    public interface ThemeSaveListener {
        void onSaved();
    }
}
