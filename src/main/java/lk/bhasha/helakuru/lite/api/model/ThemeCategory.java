/*
 * Holds one theme category parsed from JSON, mapping cat_id, coverimage_url and theme_name onto
 * fields. It implements Serializable, so instances can be written with Java serialisation, and it
 * offers only plain getters and setters.
 */
package lk.bhasha.helakuru.lite.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThemeCategory implements Serializable {
    @SerializedName("cat_id")
    private int catId;
    @SerializedName("coverimage_url")
    private String coverImage;
    @SerializedName("theme_name")
    private String themeName;

    public int getCatId() {
        return catId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
