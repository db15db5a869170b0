package lk.bhasha.helakuru.lite.common.network;

import com.android.volley.ParseError;
import com.google.gson.JsonSyntaxException;

import d.t.z.a;

import e.a.b.i_2;
import e.a.b.l_2;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * GET request whose body is decoded as a string; caching follows the base class unless disabled or
 * given custom times.
 */
public class VolleyGetRequest extends CacheRequest<String> {

    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final l_2.b<String> listener;
    private boolean cacheEnable = true;

    private long cacheExpiryTime, cacheBackgroundTime;

    public VolleyGetRequest(String url,
                            Map<String, String> headers,
                            Map<String, String> parameters,
                            l_2.b<String> listener,
                            l_2.a errorListener) {
        // Method code 0 is passed to the base request for this GET request.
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
        // Zero or a negative value means "not set", so the base class default applies.
        return cacheBackgroundTime > 0 ? cacheBackgroundTime : super.getCacheBackgroundRefreshedTime();
    }

    @Override
    public long getCacheExpiryTIme() {
        // Same rule as the background time: only a positive override replaces the base expiry.
        return cacheExpiryTime > 0 ? cacheExpiryTime : super.getCacheExpiryTIme();
    }

    @Override
    public String getCacheKey() {
        return super.getCacheKey();
    }

    @Override
    public Map<String, String> getHeaders() {
        return (headers != null) ? headers : super.getHeaders();
    }

    @Override
    public Map<String, String> getParams() {
        // May be null when the caller passed no parameters; returned as given.
        return params;
    }

    @Override
    public void deliverResponse(String response) {
        listener.a(response);
    }

    @Override
    public l_2<String> parseNetworkResponse(i_2 response) {
        try {
            // Charset comes from the response headers via a.C, so a body in a non-default encoding
            // is decoded correctly.
            String jsonString = new String(response.a, a.C(response.b));
            // With caching disabled a null cache entry is returned, so the response is not stored.
            if (cacheEnable) {
                return new l_2<>(jsonString, overrideCache(response));
            } else {
                return new l_2<>(jsonString, null);
            }
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Both an unknown charset and a JSON syntax error are delivered to the error listener
            // as a ParseError.
            return new l_2<>(new ParseError(e));
        }
    }

    /**
     * Values are offsets in milliseconds; passing 0 for either restores the base class default for
     * that time.
     */
    public void setCacheTimes(long backgroundOffsetMs, long expiryOffsetMs) {
        this.cacheBackgroundTime = backgroundOffsetMs;
        this.cacheExpiryTime = expiryOffsetMs;
    }
}
