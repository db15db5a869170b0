/*
 * Volley success listener for theme data that forwards a non-empty string reply to onSuccess and
 * reports a null or empty reply to onError as "No data found".
 */
package app.activation;

import com.android.volley.Response;

public final class ThemeDataListener implements Response.Listener {
    public final ResponseCallback callback;

    @Override
    public final void onResponse(Object o) {
        String str = (String) o;
        if (str == null || str.isEmpty()) {
            this.callback.onError("No data found");
        } else {
            this.callback.onSuccess(str);
        }
    }

    public ThemeDataListener(ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }
}
