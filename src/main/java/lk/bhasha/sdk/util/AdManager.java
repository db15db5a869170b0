/*
 * Persists an advertisement settings object as JSON in a private SharedPreferences store and
 * answers, per ad type constant, whether that kind of ad should show. saveAdData writes the record
 * that isShowAd reads back through getSavedAdData, so while nothing is stored every query returns
 * false.
 */
package lk.bhasha.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import lk.bhasha.sdk.model.AuthenticationData;

public class AdManager {

    public static final int AD_BANNER = 101;
    public static final int AD_INTERSTITIAL = 102;
    public static final int AD_MEDIUM = 103;

    private AuthenticationData.AdvertisementData getSavedAdData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("my_preference",
                Context.MODE_PRIVATE);
        String jsonString = preferences.getString("pref_ad_object", "");
        // The empty default means nothing has been saved yet, which yields null.
        if (!jsonString.equals("")) {
            Gson converter = new Gson();
            AuthenticationData.AdvertisementData adData = converter.fromJson(jsonString, AuthenticationData.AdvertisementData.class);
            return adData;
        }
        return null;
    }

    public boolean isShowAd(Context context, int adType) {
        AuthenticationData.AdvertisementData adData = getSavedAdData(context);
        if (adData != null) {
            // Any adType other than the three constants falls through to false.
            switch (adType) {
                case AD_BANNER:
                    return adData.isAdBanner();
                case AD_INTERSTITIAL:
                    return adData.isAdInterstitial();
                case AD_MEDIUM:
                    return adData.isAdMedium();
            }
        }
        return false;
    }

    public void saveAdData(Context context, AuthenticationData.AdvertisementData adData) {
        SharedPreferences preferences = context.getSharedPreferences("my_preference",
                Context.MODE_PRIVATE);
        // apply writes in the background and replaces any earlier record under the same key.
        preferences.edit().putString("pref_ad_object", new Gson().toJson(adData)).apply();
    }
}
