/*
 * Shared, stateless Volley error listener that only prints the error's localized message. No
 * callback is told, so the failure goes no further.
 */
package app.network.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class VolleyErrorLogger implements Response.ErrorListener {
    public static final VolleyErrorLogger INSTANCE = new VolleyErrorLogger();
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        System.out.println(new StringBuilder("========= vollyeoor ").append(volleyError.getLocalizedMessage()).toString());
    }
}
