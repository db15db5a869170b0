package lk.bhasha.helakuru.lite.common.network;

import com.android.volley.ParseError;
import com.google.gson.JsonSyntaxException;

import d.t.z.a;

import e.a.b.i_2;
import e.a.b.l_2;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * POST counterpart of VolleyGetRequest, with no custom cache times.
 */
public class VolleyPostRequest extends CacheRequest<String> {

    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final l_2.b<String> listener;
    private boolean cacheEnable = true;

    public VolleyPostRequest(String url, Map<String, String> headers, Map<String, String> parameters,
                             l_2.b<String> listener, l_2.a errorListener) {
        // Method code 1 is passed to the base request for this POST request.
        super(1, url, errorListener);
        this.headers = headers;
        this.params = parameters;
        this.listener = listener;
    }

    public void disableCache() {
        this.cacheEnable = false;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Null headers fall back to the base class headers instead of sending none.
        return (headers != null) ? headers : super.getHeaders();
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public void deliverResponse(String response) {
        listener.a(response);
    }

    @Override
    public l_2<String> parseNetworkResponse(i_2 response) {
        try {
            // Charset is taken from the response headers before decoding the body bytes.
            String jsonString = new String(response.a, a.C(response.b));
            if (cacheEnable) {
                // Only cached when caching has not been disabled; otherwise the cache entry is
                // null.
                return new l_2<>(jsonString, overrideCache(response));
            } else {
                return new l_2<>(jsonString, null);
            }

        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return new l_2<>(new ParseError(e));
        }
    }
}
