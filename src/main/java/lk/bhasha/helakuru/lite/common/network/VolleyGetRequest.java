/*
 * Wraps a Volley GET request whose response body is returned as a String. The constructor stores
 * the caller's headers, parameters and success listener. parseNetworkResponse decodes the bytes
 * and attaches cache metadata through overrideCache unless disableCache was called, and
 * deliverResponse then passes the String to the listener. setCacheTimes supplies positive values
 * that replace the parent's background-refresh and expiry times, while zero keeps the parent's
 * values. Both disableCache and setCacheTimes must be called before the queue parses the response
 * to have any effect.
 */
package lk.bhasha.helakuru.lite.common.network;

import com.android.volley.ParseError;
import com.google.gson.JsonSyntaxException;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class VolleyGetRequest extends CacheRequest<String> {

    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<String> listener;
    private boolean cacheEnable = true;

    private long cacheExpiryTime, cacheBackgroundTime;

    public VolleyGetRequest(String url,
                            Map<String, String> headers,
                            Map<String, String> parameters,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        // Method code 0 is Volley's Request.Method.GET.
        super(0, url, errorListener);
        this.headers = headers;
        this.params = parameters;
        this.listener = listener;
    }

    public void disableCache() {
        this.cacheEnable = false;
    }

    @Override
    public long getCacheBackgroundRefreshedTime() {
        // The field starts at 0, so the parent's value applies until setCacheTimes passes a
        // positive number; for example, setCacheTimes(0, 5000) overrides only the expiry time and
        // leaves this one to the parent.
        return cacheBackgroundTime > 0 ? cacheBackgroundTime : super.getCacheBackgroundRefreshedTime();
    }

    @Override
    public long getCacheExpiryTIme() {
        return cacheExpiryTime > 0 ? cacheExpiryTime : super.getCacheExpiryTIme();
    }

    @Override
    public String getCacheKey() {
        return super.getCacheKey();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to the parent class's headers rather than sending none.
        return (headers != null) ? headers : super.getHeaders();
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public void deliverResponse(String response) {
        // The listener is called without a null check, so the constructor must be given a non-null
        // one.
        listener.onResponse(response);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Charset comes from the response headers via parseCharset, so a body in a non-default encoding
            // is decoded correctly.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (cacheEnable) {
                return Response.success(jsonString, overrideCache(response));
            } else {
                // A null cache entry makes Volley skip writing this response to its cache.
                return Response.success(jsonString, null);
            }
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // A charset failure becomes a ParseError, which Volley sends to the error listener
            // instead of deliverResponse.
            return Response.error(new ParseError(e));
        }
    }

    public void setCacheTimes(long backgroundOffsetMs, long expiryOffsetMs) {
        this.cacheBackgroundTime = backgroundOffsetMs;
        this.cacheExpiryTime = expiryOffsetMs;
    }
}
