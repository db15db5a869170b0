package app.dashboard;

import lk.bhasha.helakuru.lite.dashboard.WebViewActivity;

// Centers the title text horizontally over the toolbar
public final class WebViewCenterTask implements Runnable {
    public final WebViewActivity activity;

    @Override
    public final void run() {
        WebViewActivity webViewActivity = activity;
        float x = webViewActivity.toolbar.getX();
        float width = webViewActivity.toolbar.getWidth() / 2.0f + x;
        float x2 = webViewActivity.titleText.getX();
        // A title that is off the left edge or past the toolbar centre first has its old shift
        // cleared.
        if (x2 < 0.0f || x2 > width) {
            webViewActivity.titleText.setTranslationX(0.0f);
        }
        float width2 = webViewActivity.titleText.getWidth() / 2.0f;
        // Shifts the title so its centre sits on the toolbar centre; for example, a toolbar at 0
        // with width 400 and a title at 50 with width 100 gives a shift of 200-(50+50)=100.
        webViewActivity.titleText.setTranslationX(width - (webViewActivity.titleText.getX() + width2));
    }

    public WebViewCenterTask(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }
}
