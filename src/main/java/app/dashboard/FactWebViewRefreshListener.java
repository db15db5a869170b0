package app.dashboard;

import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.FactWebViewActivity;

/**
 * Rebuilds the fact web view when clicked, which is used as a reload.
 */
public final class FactWebViewRefreshListener implements View.OnClickListener {
    public final FactWebViewActivity activity;
    @Override
    public final void onClick(View view) {
        activity.setupWebView();
    }

    public FactWebViewRefreshListener(FactWebViewActivity factWebViewActivity) {
        activity = factWebViewActivity;
    }
}
