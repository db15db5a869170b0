/*
 * Sends a Volley POST and returns the response body as a String, following the same flow as the
 * GET wrapper. Headers and parameters from the constructor go out with the request. The response
 * bytes are decoded with the charset named in the response headers, cached through overrideCache
 * unless disableCache was called first, and passed to the listener. There are no cache-time
 * overrides here, so the parent's times apply.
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

public class VolleyPostRequest extends CacheRequest<String> {

    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<String> listener;
    private boolean cacheEnable = true;

    public VolleyPostRequest(String url, Map<String, String> headers, Map<String, String> parameters,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Method code 1 is Volley's Request.Method.POST.
        super(1, url, errorListener);
        this.headers = headers;
        this.params = parameters;
        this.listener = listener;
    }

    public void disableCache() {
        this.cacheEnable = false;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return (headers != null) ? headers : super.getHeaders();
    }

    @Override
    public Map<String, String> getParams() {
        // Volley encodes a non-empty map returned here as the form-encoded POST body; a null or
        // empty map sends no body.
        return params;
    }

    @Override
    public void deliverResponse(String response) {
        // The listener must be non-null, because it is called without a check once parsing
        // succeeds.
        listener.onResponse(response);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            if (cacheEnable) {
                return Response.success(jsonString, overrideCache(response));
            } else {
                // A null cache entry keeps Volley from caching this POST response.
                return Response.success(jsonString, null);
            }

        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // The decoding error is wrapped in a ParseError and goes to the error listener.
            return Response.error(new ParseError(e));
        }
    }
}
