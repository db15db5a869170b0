package app.theme.adapter;

import com.android.volley.VolleyError;

import e.a.b.l_2;

import lk.bhasha.helakuru.lite.theme.ThemesActivity;

public final class CategoriesErrorListener implements l_2.a {
    public final ThemesView view;
    public final String title;

    public CategoriesErrorListener(ThemesView view, String title) {
        this.view = view;
        this.title = title;
    }

    /**
     * The message may be null, and it is passed through to onLoadFailed as it is.
     */
    @Override
    public final void a(VolleyError error) {
        ((ThemesActivity)this.view).onLoadFailed(title, error.getMessage());
    }
}
