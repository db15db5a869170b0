package lk.bhasha.helakuru.lite.common.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import j.d0;
import j.i0.g.f_2;
import j.r;
import j.t;
import j.z;

import java.io.IOException;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.sdk.lite.AuthManager;

public abstract class CustomInterceptor implements t {
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_VALUE = "application/json";
    public static final int VER_CODE = 658;
    public static final String VER_NAME = "7.10.50";
    private static final String PAYHERE_AUTHORIZATION = "Authorization";
    private static final String VALUE = "XR1FSQlfn7YlKl4VjQDz34C2xJe1B9MEAUWzDzItyygrHVjiKkS+7FgRf99KVS/Y/2KUk/HW5rBu\nQBzNIa4+IH3DMyCCDeG3TDtF1R/W41Und56sZA7GjCvTl34cfaKPDBGbXOdvqcexZHLlt/wIx5DS\n4UJCAPYlfaeZxwRA51WenXDIdUGzYPjUB/P43J/78ro8sroLCYBrg0RVQpyG8g==";
    private static final int API_VER = 3;
    public static final String ENCRYPTION_KEY = "encryptionKey";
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
        token = preferences.getString("pref_instant_token", "");
    }

    private String getActivationStatus () {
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
    public d0 intercept(t.a chain) throws IOException {
        refreshUser(context);

        z originalRequest = ((f_2) chain).f;
        if (!isInternetAvailable()) {
            onInternetUnavailable();
            throw new IOException(context.getString(R.string.msg_no_internet));
        }

        try {
            z.a builder = new z.a(originalRequest);
            builder.a("pro-status", getActivationStatus());

            // Headers set here replace any existing value of the same name
            r.a apiKeyHeaders = builder.c;
            apiKeyHeaders.c("api-key", "YOUR_API_KEY");
            apiKeyHeaders.a_4.add("api-key");
            apiKeyHeaders.a_4.add("YOUR_API_KEY");

            r.a keyHeaders = builder.c;
            keyHeaders.c("key", "YOUR_API_KEY");
            keyHeaders.a_4.add("key");
            keyHeaders.a_4.add("YOUR_API_KEY");

            builder.a("ver", String.valueOf(VER_CODE));
            builder.a("pkg", pkgName);
            builder.a("deviceid", deviceId);

            r.a platformHeaders = builder.c;
            platformHeaders.c("platform", "1");
            platformHeaders.a_4.add("platform");
            platformHeaders.a_4.add("1");

            builder.a("apiver", String.valueOf(API_VER));
            builder.a("model", Build.MODEL);
            builder.a("iid", iid);
            builder.a("iid-token", token);

            if (originalRequest.c.a("@headers") != null) {
                builder.c.d("@headers");
            }

            z newRequest = builder.b();
            f_2 realChain = (f_2) chain;
            return realChain.b(newRequest, realChain.b, realChain.c, realChain.d);
        } catch (Exception e) {
            e.printStackTrace();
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
