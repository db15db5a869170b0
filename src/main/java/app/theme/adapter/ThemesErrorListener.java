/*
 * Reports a failed theme list request to the themes screen, passing the stored title and the
 * Volley error message to onLoadFailed; the view must be a ThemesActivity.
 */
package app.theme.adapter;

import com.android.volley.VolleyError;

import com.android.volley.Response;

import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class ThemesErrorListener implements Response.ErrorListener {
    public final ThemesView view;
    public final String title;

    public ThemesErrorListener(ThemesView view, String title) {
        this.view = view;
        this.title = title;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ((ThemesActivity)this.view).onLoadFailed(title, error.getMessage());
    }
}
