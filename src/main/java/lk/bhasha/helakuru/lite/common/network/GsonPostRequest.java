package lk.bhasha.helakuru.lite.common.network;

import com.android.volley.Response;

import java.util.Map;
import java.util.TreeMap;

/**
 * POST of form parameters with a Gson-read reply. Its cache entry is keyed by the parameters too,
 * so a POST with other parameters is never answered from another one's cache.
 */
public class GsonPostRequest<T> extends GsonVolleyRequest<T> {

    public GsonPostRequest(String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, clazz, headers, params, listener, errorListener);
    }

    @Override
    public String getCacheKey() {
        Map<String, String> params = getParams();
        // TreeMap sorts by name, so {b=2, a=1} and {a=1, b=2} both append "{a=1, b=2}". Null
        // params leave the key unchanged.
        return super.getCacheKey() + (params == null ? "" : new TreeMap<>(params).toString());
    }
}
