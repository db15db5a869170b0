/*
 * Sets the activity's refreshing flag before asking it to load themes again, so the flag is
 * already true while that load runs.
 */
package app.themestore.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lk.bhasha.helakuru.lite.theme.store.ThemeStoreActivity;

/**
 * Swipe-to-refresh of the store: loads the category's themes again.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ThemeStoreActivity activity;

    public RefreshListener(ThemeStoreActivity themeStoreActivity) {
        this.activity = themeStoreActivity;
    }

    @Override
    public void onRefresh() {
        activity.refreshing = true;
        activity.loadThemes();
    }
}
