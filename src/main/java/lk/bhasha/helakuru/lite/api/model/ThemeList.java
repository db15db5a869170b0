/*
 * Holds a theme response whose "Data" object splits into keyboard themes and wallpapers. Gson
 * builds both classes through their no-argument constructors, which run the field initialisers. So
 * when "Data", "keyboard" or "wallpapers" is absent, the getters return an empty object or an
 * empty list instead of null.
 */
package lk.bhasha.helakuru.lite.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeList implements Serializable {

    @SerializedName("Status")
    private Status status;
    @SerializedName("Data")
    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        @SerializedName("keyboard")
        private ArrayList<ApiTheme> themes = new ArrayList<>();
        @SerializedName("wallpapers")
        private ArrayList<ApiTheme> wallpapers = new ArrayList<>();

        public ArrayList<ApiTheme> getThemes() {
            return themes;
        }

        public ArrayList<ApiTheme> getWallpapers() {
            return wallpapers;
        }
    }
}
