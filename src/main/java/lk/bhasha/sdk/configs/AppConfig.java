/*
 * Central constants for the SDK: resource names resolved by name at runtime, text-size limits, the
 * platform code, key and project id values, a support history file name, a resource URI template
 * and service endpoints built on one base URL.
 */
package lk.bhasha.sdk.configs;

public class AppConfig {

    /**
     * These are resource names rather than R ids, so they must match resource names present in the
     * app.
     */
    public static final String IC_LAUNCHER = "ic_launcher";
    public static final String ACCENT_COLOR = "colorAccent";
    public static final String PRIMARY_COLOR = "colorPrimary";

    /**
     * Text sizes are bounded to 12..64, with 16 as the default, which lies inside that range.
     */
    public static final int FONT_SIZE_MAX = 64;
    public static final int FONT_SIZE_MIN = 12;
    public static final int DEFAULT_TEXT_SIZE = 16;

    public static final int PLATFORM_ANDROID = 1;

    public static final String BHAHSA_AUTHENTICATION_KEY = "YOUR_AUTHENTICATION_KEY";
    public static final String SUPPORT_HISTORY_FILE_NAME = "support_history";

    /**
     * Format template: String.format with a package name gives the base URI for that package's
     * resources.
     */
    public static final String RESOURCE_BASE = "android.resource://%s/";

    public static final String GOOGLE_ID_ENTERPRISE = "YOUR_ENTERPRISE_PROJECT_ID";
    public static final String GOOGLE_ID_BHASHA = "YOUR_GOOGLE_PROJECT_ID";


    public static final String APP_NAME = "app_name";

    // Pieces of the authentication and update URLs, joined elsewhere
    public static final String a = "ht";

    public static final String b = "tps:/";

    public static final String c = "/s";

    public static final String d = "erv";

    public static final String e = "ice.examp";

    public static final String f = "le/ap";

    public static final String g = "i/c";

    public static final String h = "ore/2.";

    public static final String i = "1/a";

    public static final String j = "uth/Ap";

    public static final String k = "pAu";

    public static final String l = "the";

    public static final String m = "ntic";

    public static final String n = "ati";

    public static final String o = "on";

    public static final String p = "uth/Ch";

    public static final String q = "eck";

    public static final String r = "Upd";

    public static final String s = "ates";

    /**
     * The public endpoints below are this base with a path appended, so changing it moves every
     * endpoint at once.
     */
    private static final String URL_BHAHSA_BASIC = "https://service.example/api/core/2.1";

    private static final String URL_ANALYTICS_BASIC = URL_BHAHSA_BASIC+"/stats";
    public static final String URL_ANALYTICS_ACKNOWLEDGEMENT = URL_BHAHSA_BASIC+"/stats/PushNotification";
    public static final String URL_SUPPORT_SEND = URL_BHAHSA_BASIC+"/support/PostMsg";
}
