/*
 * Every accessor goes through prefs, which opens the private "prefs" file on each call, so the
 * getters see what putBoolean and setPreference stored. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background. setLocale does not use the file:
 * it changes the process's default locale and the given context's resources.
 */
package util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.preferences.Language;

/**
 * The app's preference and locale statics, kept in the "prefs" file.
 */
public class PrefsHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    /** The chosen language's name, English when none is stored. */
    public static String getLanguage(Context context) {
        // A missing key and an empty stored string both count as no choice and fall back to
        // Language.en.
        String language = getString(context, "selected_language", "");
        return language.isEmpty() ? Language.en.name() : language;
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Applies the language as the default locale and as the context's configuration. */
    public static void setLocale(Context context, Language language) {
        // The enum constant's name is used as the language code; for example, Language.en gives an
        // English locale.
        Locale locale = new Locale(language.name());
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // The current configuration is copied so that only the locale changes.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void setPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
