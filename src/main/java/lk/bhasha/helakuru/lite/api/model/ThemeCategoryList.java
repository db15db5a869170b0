/*
 * Wraps the JSON "Data" array of theme categories. getThemes returns that list, or null when the
 * key is absent.
 */
package lk.bhasha.helakuru.lite.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ThemeCategoryList {
    @SerializedName("Data")
    private ArrayList<ThemeCategory> themeCategories;

    public ArrayList<ThemeCategory> getThemes() {
        return themeCategories;
    }
}
