/*
 * Plain data holder for an authentication response: an auth key and mode plus nested advertisement
 * flags, application version and licence info, and a promotional notification. Nothing is
 * validated or defaulted beyond Java's own values, so unset strings and objects read as null,
 * booleans as false and ints as 0.
 */
package lk.bhasha.sdk.model;

public class AuthenticationData {

    private AdvertisementData AdData;
    private ApplicationData AppData;
    private String AuthKey;
    private String AuthMode;
    /**
     * The accessors for this field are getNotificationData and setNotificationData, so code that
     * works on field names sees PromoData while bean-style accessors see NotificationData.
     */
    private NotificationData PromoData;

    public AdvertisementData getAdData() {
        return AdData;
    }

    public ApplicationData getAppData() {
        return AppData;
    }

    public String getAuthKey() {
        return AuthKey;
    }

    public String getAuthMode() {
        return AuthMode;
    }

    public NotificationData getNotificationData() {
        return PromoData;
    }

    public void setAdData(AdvertisementData adData) {
        AdData = adData;
    }

    public void setAppData(ApplicationData appData) {
        AppData = appData;
    }

    public void setAuthKey(String authKey) {
        AuthKey = authKey;
    }

    public void setAuthMode(String authMode) {
        AuthMode = authMode;
    }

    public void setNotificationData(NotificationData notificationData) {
        PromoData = notificationData;
    }

    /**
     * An inner, not static, class: each instance holds a reference to an enclosing
     * AuthenticationData, so outside this class it must be created as outer.new
     * AdvertisementData().
     */
    public class AdvertisementData {
        private boolean AdBanner;
        private boolean AdInterstitial;
        private boolean AdMedium;

        public boolean isAdBanner() {
            return AdBanner;
        }

        public boolean isAdInterstitial() {
            return AdInterstitial;
        }

        public boolean isAdMedium() {
            return AdMedium;
        }

        public void setAdBanner(boolean adBanner) {
            AdBanner = adBanner;
        }

        public void setAdInterstitial(boolean adInterstitial) {
            AdInterstitial = adInterstitial;
        }

        public void setAdMedium(boolean adMedium) {
            AdMedium = adMedium;
        }
    }

    /**
     * Also an inner class; the general, Android and iOS versions are separate ints, each 0 until
     * set.
     */
    public class ApplicationData {
        private int AppVersion;
        private int AppVersionAndroid;
        private int AppVersionIos;
        private String License;

        public int getAppVersion() {
            return AppVersion;
        }

        public int getAppVersionAndroid() {
            return AppVersionAndroid;
        }

        public int getAppVersionIos() {
            return AppVersionIos;
        }

        public String getLicense() {
            return License;
        }

        public void setAppVersion(int appVersion) {
            AppVersion = appVersion;
        }

        public void setAppVersionAndroid(int appVersionAndroid) {
            AppVersionAndroid = appVersionAndroid;
        }

        public void setAppVersionIos(int appVersionIos) {
            AppVersionIos = appVersionIos;
        }

        public void setLicense(String license) {
            License = license;
        }
    }

    /**
     * Also an inner class; every display field is a plain String, with no parsing of colors or
     * URLs done here.
     */
    public class NotificationData {
        private String Button;
        private String ButtonColor;
        private String Cover;
        private String Description;
        private String Icon;
        /**
         * An int, so an absent id reads as 0 rather than null.
         */
        private int Id;
        private String ShowActivity;
        private String Title;
        private String URL;

        public String getButton() {
            return Button;
        }

        public String getButtonColor() {
            return ButtonColor;
        }

        public String getCover() {
            return Cover;
        }

        public String getDescription() {
            return Description;
        }

        public String getIcon() {
            return Icon;
        }

        public int getId() {
            return Id;
        }

        public String getShowActivity() {
            return ShowActivity;
        }

        public String getTitle() {
            return Title;
        }

        public String getURL() {
            return URL;
        }

        public void setButton(String button) {
            Button = button;
        }

        public void setButtonColor(String buttonColor) {
            ButtonColor = buttonColor;
        }

        public void setCover(String cover) {
            Cover = cover;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public void setId(int id) {
            Id = id;
        }

        public void setShowActivity(String showActivity) {
            ShowActivity = showActivity;
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * The parameter shadows the field, hence the explicit this.URL; the other setters need no
         * this because their capitalised fields differ from their parameter names.
         */
        public void setURL(String URL) {
            this.URL = URL;
        }
    }
}
