/*
 * Pairs the theme and keyboard settings received under the "theme" and "keyboard" JSON keys, so
 * both can be written to local preferences in one call.
 */
package lk.bhasha.helakuru.lite.api.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class SyncData {
    @SerializedName("theme")
    private ThemeSettings themeSettings;
    @SerializedName("keyboard")
    private KeyboardSettings keyboardSettings;

    public KeyboardSettings getKeyboardSettings() {
        return keyboardSettings;
    }

    public ThemeSettings getThemeSettings() {
        return themeSettings;
    }

    /**
     * Saves the theme first, then the keyboard. A part absent from the JSON is null and skipped,
     * leaving its stored values unchanged.
     */
    public void saveInPreference(Context context) {
        if (themeSettings != null) {
            themeSettings.saveInPreference(context);
        }

        if (keyboardSettings != null) {
            keyboardSettings.saveInPreference(context);
        }
    }

    public void setKeyboardSettings(KeyboardSettings keyboardSettings) {
        this.keyboardSettings = keyboardSettings;
    }

    public void setThemeSettings(ThemeSettings themeSettings) {
        this.themeSettings = themeSettings;
    }
}
