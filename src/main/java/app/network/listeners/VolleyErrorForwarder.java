package app.network.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.common.GenericCallback;

/**
 * Logs a Volley error and hands its message and the error response's body text to the callback,
 * when one is set.
 */
public final class VolleyErrorForwarder implements Response.ErrorListener {
    public final GenericCallback callback;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        GenericCallback genericCallback = callback;
        System.out.println(new StringBuilder("=========== ").append(volleyError.getMessage()).toString());
        if (genericCallback != null) {
            // The message is read again here, so both the log line and the callback may receive
            // null.
            genericCallback.onEvent(volleyError.getMessage(), volleyError.networkResponse == null ? null : new String(volleyError.networkResponse.data));
        }
    }

    public VolleyErrorForwarder(GenericCallback callback) {
        this.callback = callback;
    }
}
