package app.activation;

import com.android.volley.VolleyError;

/**
 * Error bodies returned by the server are passed on as success, so the caller parses them. Only a
 * missing body counts as an error.
 */
public final class ActivationErrorListener implements e.a.b.l_2.a {
    public final ResponseCallback callback;

    @Override
    public final void a(VolleyError volleyError) {
        e.a.b.i_2 networkResponse = volleyError.o;
        if (networkResponse == null || networkResponse.a == null) {
            this.callback.onError(volleyError.getMessage());
        } else {
            this.callback.onSuccess(new String(volleyError.o.a));
        }
    }

    public ActivationErrorListener(ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }
}
