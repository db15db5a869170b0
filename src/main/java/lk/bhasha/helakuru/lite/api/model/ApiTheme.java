/*
 * Keyboard theme record that Gson fills from JSON and that Java serialization can carry. Colors
 * exist in two forms: raw color strings from JSON (ktc, kbc) are parsed only when getKeyTextColor_
 * or getKeyBackgroundColor_ is called, and packed int colors come from the constructor, the
 * setters or numeric JSON. The two forms are never synced, so the int getters and the underscore
 * getters can return different values for the same theme.
 */
package lk.bhasha.helakuru.lite.api.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiTheme implements Serializable {
    @SerializedName("cat_id")
    private int catId;
    @SerializedName("theme_id")
    private int themeId;
    @SerializedName("theme_name")
    private String themeName;
    @SerializedName("wallpaper_id")
    private String wallpaperId;
    @SerializedName("wallpaper_name")
    private String wallpaperName;
    @SerializedName("download_count")
    private int downloads;
    @SerializedName("key_text_color")
    public String ktc;
    /**
     * The JSON key "key_background" is read into an int, so its value must be a JSON number, not a
     * color string.
     */
    @SerializedName("key_background")
    public int keyboardBackgroundColor;
    /**
     * These three ints have no SerializedName, so Gson fills them only from JSON keys spelled
     * exactly like the field names; otherwise they stay 0, which as a color is fully transparent
     * black.
     */
    public int keyTextColor;
    public int predictionBarBackgroundColor;
    public int keyBackgroundColor;
    @SerializedName("key_background_color")
    public String kbc;
    @SerializedName("background_url")
    public String backgroundUrl;
    private boolean isSelected;

    /**
     * Sets only the five display values; ids, names, counts and the two color strings stay at 0 or
     * null, so this instance has nothing for the underscore color getters to parse.
     */
    public ApiTheme(int keyTextColor, int predictionBarBackgroundColor, int keyBackgroundColor, int keyboardBackgroundColor, String backgroundUrl) {

        this.keyTextColor = keyTextColor;
        this.predictionBarBackgroundColor = predictionBarBackgroundColor;
        this.keyBackgroundColor = keyBackgroundColor;
        this.keyboardBackgroundColor = keyboardBackgroundColor;
        this.backgroundUrl = backgroundUrl;
    }

    public ApiTheme() {
    }


    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public int getCatId() {
        return catId;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getKeyBackgroundColor() {
        return keyBackgroundColor;
    }

    /**
     * Parses kbc on every call with no caching; "#RRGGBB" gains full alpha, so "#FF0000" gives
     * 0xFFFF0000, and an unrecognised string makes Color.parseColor throw
     * IllegalArgumentException.
     */
    public int getKeyBackgroundColor_() {
        return Color.parseColor(kbc);
    }

    public int getKeyTextColor() {
        return keyTextColor;
    }

    /**
     * Same parsing as getKeyBackgroundColor_, applied to ktc.
     */
    public int getKeyTextColor_() {
        return Color.parseColor(ktc);
    }


    public int getKeyboardBackgroundColor() {
        return keyboardBackgroundColor;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getWallpaperId() {
        return wallpaperId;
    }

    public String getWallpaperName() {
        return wallpaperName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setKeyBackgroundColor(int keyBackgroundColor) {
        this.keyBackgroundColor = keyBackgroundColor;
    }

    public void setKeyTextColor(int keyTextColor) {
        this.keyTextColor = keyTextColor;
    }

    public void setKeyboardBackgroundColor(int keyboardBackgroundColor) {
        this.keyboardBackgroundColor = keyboardBackgroundColor;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
