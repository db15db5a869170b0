/*
 * Static helpers for Android app code: detecting Sinhala text, building HTTP request headers from
 * a stored auth key, rendering HTML across API levels, looking up launcher icons and strings by
 * resource name, checking connectivity, testing numeric strings and checking permission results.
 * No instance state is kept; each method works only from its arguments, the given Context and its
 * resources or preferences.
 */
package lk.bhasha.sdk.lite.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import util.text.TextBuilder;

import java.util.HashMap;

public class AppHandler {

    private static final String COLOR_RESOURCE = "color";
    private static final String DRAWABLE_RESOURCE = "drawable";
    private static final String MIPMAP_RESOURCE = "mipmap";
    private static final String STRING_RESOURCE = "string";
    private static final int UPDATE_ALERT_ID = 1005;
    public static final int ALIGNMENT_CENTER = 0;
    public static final int ALIGNMENT_TOP = 1;
    public static final int ALIGNMENT_BOTTOM = 2;

    // Check whether string contains Sinhala characters
    public static boolean checkIfSinhala(String msg){
        boolean isSinhala = false;
        if (msg != null) {
            for (char c : msg.toCharArray()) {
                // Both bounds are exclusive, so only 0x0D81 through 0x0DFE count; one such char
                // anywhere is enough, while null or an empty string returns false.
                if (c < 0x0DFF && c > 0x0D80) {
                    isSinhala = true;
                    break;
                }
            }
        }
        return isSinhala;
    }

    // Get header parameters for Http Requests
    public static HashMap<String, String> getHeaders(Context context) {

        // The auth-key entry is read from private preferences on every call, so it reflects the
        // latest stored key, and it is the empty string when none has been stored.
        HashMap<String, String> headers = TextBuilder.mapOf("api-key", "YOUR_API_KEY");
        SharedPreferences sharedPref = context.getSharedPreferences("my_preference", Context.MODE_PRIVATE);
        headers.put("auth-key", sharedPref.getString("pref_auth_key", ""));

        return headers;
    }

    // Create Html String
    public static Spanned getHtmlString(String textString){

        // Android N added the flags overload; FROM_HTML_MODE_LEGACY keeps the rendering the
        // one-argument form gives on older versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(textString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(textString);
        }
    }

    // Get Icon id from the package
    public static int getIcLauncher(Context context) {

        // Get app icon
        String package_name = context.getApplicationContext().getPackageName();
        // Mipmap is tried first and drawable only when that returns 0; if neither exists the
        // result is 0, which is not a valid resource id.
        int icon = context.getResources().getIdentifier("ic_launcher", MIPMAP_RESOURCE, package_name);
        return icon !=  0? icon : context.getResources().getIdentifier("ic_launcher", DRAWABLE_RESOURCE, package_name);
    }

    // Get string resources from the package
    public static String getResourceString(Context context, String str) {

        String pkgName = context.getApplicationContext().getPackageName();
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException instead of returning null.
        int resId = context.getResources().getIdentifier(str, STRING_RESOURCE, pkgName);
        return context.getResources().getString(resId);
    }

    // Check network connection available or not
    public static boolean isConnected(Context context) {

        // The manager may be null; both helpers check for that and report false.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Use check method depend on the API
        return  android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP?
                isConnectedLollipop(connMgr) :
                isConnectedPreLollipop(connMgr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isConnectedLollipop(ConnectivityManager connMgr) {

        if (connMgr == null ) {
            return false;
        }

        Network[] networks = connMgr.getAllNetworks();
        if (networks == null) {
            return false;
        }

        for (Network network : networks) {
            NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
            // Any single connected network is enough, whatever its type; a network whose info
            // cannot be read (it went away meanwhile) is skipped.
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    private static boolean isConnectedPreLollipop(ConnectivityManager connMgr) {

        if (connMgr == null ) {
            return false;
        }

        // Used below API 21, where getAllNetworkInfo is the available call; any entry in CONNECTED
        // state makes the result true.
        NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
        if (networkInfo != null) {
            for (NetworkInfo info : networkInfo){
                if (info.getState() == NetworkInfo.State.CONNECTED){
                    return true;
                }
            }
        }

        return false;
    }

    // Check String is Numeric
    public static boolean isNumeric(String str) {
        try {
            // Anything Double.parseDouble accepts counts, so "12.5", "-3", "1e3" and "NaN" give
            // true while "abc" and "" give false; a null argument throws NullPointerException,
            // which is not caught here.
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }

        return true;
    }

    // Check permission results
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.

        if(grantResults.length < 1){

            return false;
        }
        else {

            // Verify that each required permission has been granted, otherwise return false.
            for (int result : grantResults) {

                // Example: {GRANTED, DENIED} returns false at the second entry; since an empty
                // array already returned false, true means at least one result and all of them
                // granted.
                if (result != PackageManager.PERMISSION_GRANTED) {

                    return false;
                }
            }
        }
        return true;
    }

}
