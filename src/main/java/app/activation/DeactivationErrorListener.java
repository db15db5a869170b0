/*
 * Volley error adapter for deactivation: an error reply with a body is passed to onSuccess as a
 * string, while an error without a response or body sends its message to onError.
 */
package app.activation;

import com.android.volley.Response;

import com.android.volley.VolleyError;

public final class DeactivationErrorListener implements Response.ErrorListener {
    public final ResponseCallback callback;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        com.android.volley.NetworkResponse networkResponse = volleyError.networkResponse;
        if (networkResponse == null || networkResponse.data == null) {
            this.callback.onError(volleyError.getMessage());
        } else {
            // The body bytes are decoded with the platform default charset.
            this.callback.onSuccess(new String(volleyError.networkResponse.data));
        }
    }

    public DeactivationErrorListener(ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }
}
