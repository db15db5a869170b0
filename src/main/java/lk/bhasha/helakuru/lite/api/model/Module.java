/*
 * Describes one module entry received as JSON: a name in three languages, display details,
 * notification settings, a list of notification channels and an ads flag. Plain getters and
 * setters expose the fields. getModule(Context) is the one method that reads outside state,
 * choosing among the three names by the language saved in the "prefs" file. The integer flags
 * ads_enable and each channel's enableVibration become booleans by treating only 1 as true.
 */
package lk.bhasha.helakuru.lite.api.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

import app.preferences.Language;

import java.io.Serializable;
import java.util.ArrayList;

public class Module extends BaseModule implements Serializable {


    private int id;
    private String module;
    private String moduleEn;
    private String moduleTa;
    private String icon;
    private String color;
    private String url;
    private String updatedOn;
    private int type;
    private int drawable;
    private int order;
    private String secondary;
    private String notification_topic;
    private String notification_title;
    private int notification_status;
    private ArrayList<Channel> channels;

    /**
     * Starts at 1 so that a module whose JSON lacks ads_enable shows ads, because Gson builds
     * Module through its no-argument constructor, which runs this initialiser.
     */
    @SerializedName("ads_enable")
    private int showAds = 1;

    /**
     * One entry of the module's channels array. enableVibration arrives as an int and is read back
     * as a boolean.
     */
    public class Channel implements Serializable {
        private String channelid;
        private String channelName;
        private String description;
        private int priority;
        private int enableVibration;

        public String getChannelName() {
            return channelName;
        }

        public String getChannelid() {
            return channelid;
        }

        public String getDescription() {
            return description;
        }

        public int getPriority() {
            return priority;
        }

        /**
         * Only the value 1 counts as enabled; 0, 2 or any other number returns false.
         */
        public boolean isEnableVibration() {
            return enableVibration == 1 ? true : false;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEnableVibration(int enableVibration) {
            this.enableVibration = enableVibration;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }

    public ArrayList<Channel> getChannels() {
        return channels;
    }

    public String getColor() {
        return color;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    /**
     * Picks the name for the language stored under selected_language in prefs. An empty or absent
     * value, or "si", gives module; "en" gives moduleEn; any other Language constant gives
     * moduleTa. The stored text must match a constant name exactly, because Language.valueOf
     * throws IllegalArgumentException otherwise; for example, "EN" would throw.
     */
    public String getModule(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("prefs", context.MODE_PRIVATE);
        String selectedLanguage = preferences.getString("selected_language", "");

        if (selectedLanguage.equals("") || Language.valueOf(selectedLanguage) == Language.si) {
            return module;
        } else if (Language.valueOf(selectedLanguage) == Language.en) {
            return moduleEn;
        } else {
            // Tamil
            return moduleTa;
        }
    }

    public String getModuleEn() {
        return moduleEn;
    }

    public String getModuleTa() {
        return moduleTa;
    }

    public int getNotification_status() {
        return notification_status;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public String getNotification_topic() {
        return notification_topic;
    }

    public int getOrder() {
        return order;
    }

    public String getSecondary() {
        return secondary;
    }

    public int getType() {
        return type;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only for 1, the initial value; an ads_enable of 0 or any other number returns false.
     */
    public boolean isShowAds() {
        return showAds == 1 ? true : false;
    }

    public void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setModuleEn(String moduleEn) {
        this.moduleEn = moduleEn;
    }

    public void setModuleTa(String moduleTa) {
        this.moduleTa = moduleTa;
    }

    public void setNotification_status(int notification_status) {
        this.notification_status = notification_status;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public void setNotification_topic(String notification_topic) {
        this.notification_topic = notification_topic;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setShowAds(int showAds) {
        this.showAds = showAds;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
