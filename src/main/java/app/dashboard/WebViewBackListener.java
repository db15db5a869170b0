/*
 * Toolbar back button for the web view screen. It steps back through page history first and leaves
 * the screen only when there is no earlier page.
 */
package app.dashboard;

import android.view.View;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.WebViewActivity;

public final class WebViewBackListener implements View.OnClickListener {
    public final WebViewActivity activity;

    @Override
    public final void onClick(View view) {
        WebViewActivity webViewActivity = activity;
        // Index 0 is the first loaded page, so any index above 0 means an earlier entry exists. At
        // 0, the activity's own back handling runs with the reverse slide animation.
        if (webViewActivity.webView.copyBackForwardList().getCurrentIndex() > 0) {
            webViewActivity.webView.goBack();
            return;
        }
        webViewActivity.onBackPressed();
        webViewActivity.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    public WebViewBackListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }
}
