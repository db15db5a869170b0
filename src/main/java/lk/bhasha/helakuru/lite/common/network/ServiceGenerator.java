package lk.bhasha.helakuru.lite.common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import app.ui.common.AppUtils;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients of the app's API on OkHttp; every call's URL is absolute.
 */
public class ServiceGenerator {
    /**
     * Retrofit requires a base URL ending in "/", even though every call gives its own absolute
     * URL.
     */
    private static final String BASE_URL = "https://service.example/";

    /**
     * With addHeaders, each request carries the app's headers (CustomInterceptor) and fails at once
     * when there is no network.
     */
    public static <S> S createService(final Context context, Class<S> serviceClass, boolean addHeaders) {
        // Interceptors run in the order added, so the server rewrite happens before
        // CustomInterceptor sees the request.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(ServerSetting.url(chain.request().url().toString())).build()));
        if (addHeaders) {
            client.addInterceptor(new CustomInterceptor(context) {
                @Override
                public boolean isInternetAvailable() {
                    return AppUtils.isNetworkConnected(context);
                }

                // Nothing is done here when the network is missing.
                @Override
                public void onInternetUnavailable() {
                }
            });
        }
        // The scalars converter comes first, so Call<String> replies arrive as raw text instead of
        // being read as JSON by Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client.build())
                // Replies are handed to the callbacks on the main thread, as on Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        return retrofit.create(serviceClass);
    }
}
