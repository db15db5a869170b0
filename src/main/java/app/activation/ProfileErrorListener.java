package app.activation;

import com.android.volley.VolleyError;

/**
 * Error bodies are forwarded as success; only a missing body is an error.
 */
public final class ProfileErrorListener implements e.a.b.l_2.a {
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

    public ProfileErrorListener(ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }
}
