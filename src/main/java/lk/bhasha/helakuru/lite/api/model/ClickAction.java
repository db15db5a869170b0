/*
 * Gson-mapped description of what a click leads to: a url, display color and text, a background
 * image string, a numeric module id, an activity name and an extras string, all stored exactly as
 * received with nothing parsed or launched here.
 */
package lk.bhasha.helakuru.lite.api.model;

import com.google.gson.annotations.SerializedName;

public class ClickAction {
    private String url;
    private String color;
    private String text;
    private String bg_image;
    /**
     * JSON key "module" fills moduleId; when the key is missing it stays 0.
     */
    @SerializedName("module")
    private int moduleId;
    private String activity;
    /**
     * Kept as one raw string; no structure inside it is decoded in this class.
     */
    private String extras;

    public String getActivity() {
        return activity;
    }

    public String getBg_image() {
        return bg_image;
    }

    public String getColor() {
        return color;
    }

    public String getExtras() {
        return extras;
    }

    public int getModuleId() {
        return moduleId;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
