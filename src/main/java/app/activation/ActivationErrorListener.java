/*
 * Turns a failed Volley request into a ResponseCallback call: an error reply that still carries a
 * body goes to onSuccess as data, while an error with no response or no body goes to onError.
 */
package app.activation;

import com.android.volley.Response;

import com.android.volley.VolleyError;

public final class ActivationErrorListener implements Response.ErrorListener {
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

    public ActivationErrorListener(ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }
}
