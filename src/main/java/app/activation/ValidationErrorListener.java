/*
 * Volley error adapter for OTP validation: an error reply with a body is passed to onSuccess as a
 * string, while an error with no response or body sends its message to onError.
 */
package app.activation;

import com.android.volley.Response;

import com.android.volley.VolleyError;

public final class ValidationErrorListener implements Response.ErrorListener {
    public final ResponseCallback callback;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        com.android.volley.NetworkResponse networkResponse = volleyError.networkResponse;
        if (networkResponse == null || networkResponse.data == null) {
            this.callback.onError(volleyError.getMessage());
        } else {
            // The bytes are decoded with the platform default charset.
            this.callback.onSuccess(new String(volleyError.networkResponse.data));
        }
    }

    public ValidationErrorListener(ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }
}
