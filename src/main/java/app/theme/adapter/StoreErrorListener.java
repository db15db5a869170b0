package app.theme.adapter;

import com.android.volley.VolleyError;

import com.android.volley.Response;

import java.util.Objects;

import lk.bhasha.helakuru.lite.theme.store.ThemeStoreActivity;

public final class StoreErrorListener implements Response.ErrorListener {
    public final StoreView view;
    public final String title;

    public StoreErrorListener(StoreView view, String title) {
        this.view = view;
        this.title = title;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Neither the message nor the cast result is used. The only effect is a ClassCastException
        // if the view is not a ThemeStoreActivity.
        error.getMessage();
        Objects.requireNonNull((ThemeStoreActivity) this.view);
    }
}
