/*
 * Sends a prepared string body through Volley with caller-supplied headers and returns the reply
 * as text. The constructor stores the headers, body and listener and turns response caching off.
 * Volley then calls getHeaders, getBodyContentType and getBody while building the request, decodes
 * the reply in parseNetworkResponse and passes the resulting text to deliverResponse.
 */
package lk.bhasha.helakuru.lite.common.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Request of the encrypted API: sends the already encrypted body as JSON text with the given
 * headers and hands the reply's text to the listener.
 */
public class EncryptedVolleyPostRequest extends Request<String> {
    private final HashMap<String, String> headers;
    private final String body;
    private final Response.Listener<String> listener;

    public EncryptedVolleyPostRequest(int method, String url, Response.ErrorListener errorListener,
                                      HashMap<String, String> headers, String body,
                                      Response.Listener<String> listener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.body = body;
        this.listener = listener;
        // With caching off, Volley neither stores this reply nor answers a later send from its
        // cache.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Encoded as UTF-8 to match the charset declared in getBodyContentType.
        return body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The charset is read from the reply's Content-Type header and defaults to UTF-8 when none
        // is given. For example, "text/plain; charset=ISO-8859-1" decodes as Latin-1, while a bare
        // "application/json" decodes as UTF-8.
        String text = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
