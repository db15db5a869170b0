/*
 * Builds the header map for the app's secured Volley calls. It starts from the base map returned
 * by AppHandler.getHeaders, then adds the status, version, package, device, platform and install
 * values.
 */
package lk.bhasha.helakuru.lite.common.network;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

import lk.bhasha.sdk.lite.AuthManager;
import lk.bhasha.sdk.lite.util.AppHandler;

/**
 * Headers of the app's Volley requests: the API and auth keys with the app's identity.
 */
public class RequestHeaders {

    public static Map<String, String> securedHeaders(Context context) {
        HashMap<String, String> headers = AppHandler.getHeaders(context);
        // The comparison is exact and case-sensitive, so only the string "ACTIVE" from M yields
        // "pro".
        headers.put("pro-status", e.c.b.c.a.M(context).equals("ACTIVE") ? "pro" : "basic");
        headers.put("ver", String.valueOf(CustomInterceptor.VER_CODE));
        headers.put("pkg", context.getPackageName());
        // String.valueOf turns a missing ANDROID_ID into the text "null" rather than a null value.
        headers.put("deviceid", String.valueOf(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID)));
        headers.put("platform", "1");
        headers.put("iid", AuthManager.getIID(context));
        return headers;
    }
}
