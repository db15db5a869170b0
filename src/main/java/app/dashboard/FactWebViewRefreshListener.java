/*
 * Retry button handler bound to one fact page activity; it acts on that activity's helpGroup,
 * progressBar and webView fields.
 */
package app.dashboard;

import android.view.View;

import lk.bhasha.helakuru.lite.dashboard.FactWebViewActivity;

/**
 * Hides the retry panel and loads the page again.
 */
public final class FactWebViewRefreshListener implements View.OnClickListener {
    public final FactWebViewActivity activity;
    @Override
    public final void onClick(View view) {
        // The retry panel is hidden and the spinner shown before the reload starts, so loading is
        // visible in place of the old error view.
        activity.helpGroup.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.webView.reload();
    }

    public FactWebViewRefreshListener(FactWebViewActivity factWebViewActivity) {
        activity = factWebViewActivity;
    }
}
