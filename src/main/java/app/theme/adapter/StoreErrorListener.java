/*
 * Ends a failed theme store load on the store activity, which the view must be. The error argument
 * is not read, so StoreResponseListener can call this with null.
 */
package app.theme.adapter;

import android.view.View;
import com.android.volley.VolleyError;

import com.android.volley.Response;

import lk.bhasha.helakuru.lite.R;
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
        // A failed request stops the spinners, as a reply does, and offers a retry.
        ThemeStoreActivity activity = (ThemeStoreActivity) this.view;
        activity.refreshing = false;
        activity.progressBar.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
        activity.showEmptyMessage(activity.getString(R.string.msg_no_internet));
    }
}
