package app.themestore.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lk.bhasha.helakuru.lite.theme.store.ThemeStoreActivity;

/**
 * Holds the store activity for swipe-to-refresh; it defines no methods of its own.
 */
public final class RefreshListener implements SwipeRefreshLayout.h_2 {
    public final ThemeStoreActivity activity;

    public RefreshListener(ThemeStoreActivity themeStoreActivity) {
        this.activity = themeStoreActivity;
    }
}
