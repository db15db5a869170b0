/*
 * Base class for requests whose JSON reply Gson maps onto a given class. Subclasses choose the
 * method and URL. The constructor keeps the headers, form parameters and listener, which Volley
 * reads back through getHeaders and getParams while sending. When the reply arrives,
 * parseNetworkResponse decodes and maps the body, and deliverResponse passes the object to the
 * listener.
 */
package lk.bhasha.helakuru.lite.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Request whose JSON reply is read by Gson into the given class; cached like the string requests
 * unless caching is disabled.
 */
public abstract class GsonVolleyRequest<T> extends CacheRequest<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;
    /**
     * Read in parseNetworkResponse, so disableCache must be called before the reply is parsed for
     * it to take effect.
     */
    private boolean cacheEnable = true;

    public GsonVolleyRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                             Map<String, String> params, Response.Listener<T> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    public void disableCache() {
        this.cacheEnable = false;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers.
        return (headers != null) ? headers : super.getHeaders();
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset declared by the reply. HttpHeaderParser.parseCharset falls back to
            // ISO-8859-1 when the headers name none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T result = gson.fromJson(json, clazz);
            // With caching disabled the cache entry is null, so Volley stores nothing for this
            // reply. Otherwise the entry comes from overrideCache.
            return Response.success(result, cacheEnable ? overrideCache(response) : null);
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Malformed JSON or an unsupported charset becomes a ParseError for the error listener
            // instead of escaping as an exception.
            return Response.error(new ParseError(e));
        }
    }
}
