/*
 * Abstract OkHttp interceptor that stamps every outgoing request with app, device and status
 * headers. The constructor copies the package name, Android ID, IID, auth key and stored instant
 * token into static fields, so every instance shares the values of the most recent construction.
 * Subclasses supply the connectivity check and the offline callback. intercept rejects requests
 * with an IOException when offline; otherwise it rebuilds the request with the headers and passes
 * it down the chain.
 */
package lk.bhasha.helakuru.lite.common.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.sdk.lite.AuthManager;

public abstract class CustomInterceptor implements Interceptor {
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_VALUE = "application/json";
    /**
     * Sent as the "ver" header on each request.
     */
    public static final int VER_CODE = 658;
    public static final String VER_NAME = "7.10.50";
    private static final String PAYHERE_AUTHORIZATION = "Authorization";
    private static final String VALUE = "XR1FSQlfn7YlKl4VjQDz34C2xJe1B9MEAUWzDzItyygrHVjiKkS+7FgRf99KVS/Y/2KUk/HW5rBu\nQBzNIa4+IH3DMyCCDeG3TDtF1R/W41Und56sZA7GjCvTl34cfaKPDBGbXOdvqcexZHLlt/wIx5DS\n4UJCAPYlfaeZxwRA51WenXDIdUGzYPjUB/P43J/78ro8sroLCYBrg0RVQpyG8g==";
    /**
     * Sent as the "apiver" header.
     */
    private static final int API_VER = 3;
    public static final String ENCRYPTION_KEY = "encryptionKey";
    /**
     * Static, so building any new interceptor overwrites them for all instances, and setToken
     * changes the token for every later request.
     */
    private static String deviceId, authKey, pkgName, iid, token;
    private String accessToken;
    private final Context context;


    public CustomInterceptor(Context context) {
        pkgName = context.getPackageName();
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        iid = AuthManager.getIID(context);
        if (iid == null || iid.equals("")) {

        } else {

        }
        authKey = AuthManager.getAuthKey(context);
        this.context = context;

        SharedPreferences preferences = context.getSharedPreferences("my_preference", Context.MODE_PRIVATE);
        // Falls back to an empty string when no token has been stored.
        token = preferences.getString("pref_instant_token", "");
    }

    private String getActivationStatus () {
        // Any value other than "ACTIVE" maps to "basic".
        if (e.c.b.c.a.M(context).equals("ACTIVE")) {
            return "pro";
        } else {
            return "basic";
        }
    }

    public static void setToken(String token) {
        CustomInterceptor.token = token;
    }

    public abstract boolean isInternetAvailable();

    public abstract void onInternetUnavailable();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        refreshUser(context);

        Request originalRequest = chain.request();
        // Checked before any header work, so offline requests never reach chain.proceed and
        // callers see the localized no-internet message.
        if (!isInternetAvailable()) {
            onInternetUnavailable();
            throw new IOException(context.getString(R.string.msg_no_internet));
        }

        try {
            Request.Builder builder = originalRequest.newBuilder();
            // addHeader appends, so existing values of these names are kept alongside the new
            // ones; the header() calls below replace instead.
            builder.addHeader("pro-status", getActivationStatus());

            // Headers set here replace any existing value of the same name
            builder.header("api-key", "YOUR_API_KEY");

            builder.header("key", "YOUR_API_KEY");

            builder.addHeader("ver", String.valueOf(VER_CODE));
            builder.addHeader("pkg", pkgName);
            builder.addHeader("deviceid", deviceId);

            builder.header("platform", "1");

            builder.addHeader("apiver", String.valueOf(API_VER));
            builder.addHeader("model", Build.MODEL);
            builder.addHeader("iid", iid);
            builder.addHeader("iid-token", token);

            // Any header named "@headers" on the incoming request is removed from the outgoing
            // one.
            if (originalRequest.header("@headers") != null) {
                builder.removeHeader("@headers");
            }

            Request newRequest = builder.build();
            return chain.proceed(newRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after logging, so the OkHttp caller still receives the failure.
            throw e;
        }
    }

    public CustomInterceptor setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public static void refreshUser(Context context) {
    }
}
