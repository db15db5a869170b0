package lk.bhasha.helakuru.lite.common.network;

import java.util.HashMap;

import lk.bhasha.helakuru.lite.api.model.DashBoardPreferenceData;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app server's calls made through Retrofit.
 */
public interface HelakuruClient {

    /**
     * The body's entries are sent as form fields. The url is absolute and replaces the base URL,
     * and the headers apply to this call only.
     */
    @FormUrlEncoded
    @POST
    Call<DashBoardPreferenceData> getSyncedUserPreferences(@Url String url, @FieldMap HashMap<String, String> body,
                                                           @HeaderMap HashMap<String, String> headers);

    /** A page whose text ends with ": " and the caller's IP address. */
    @GET("https://geo.example/ip")
    Call<String> getIpAddress();

    /** JSON with the "countryname" of the IP address. */
    @GET("https://geo.example/country")
    Call<String> getCountryFromIp(@Query("ip") String ip);
}
