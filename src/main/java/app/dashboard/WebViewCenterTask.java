/*
 * Runnable bound to WebViewActivity. It reads measured sizes, so it only gives a useful result
 * after layout.
 */
package app.dashboard;

import lk.bhasha.helakuru.lite.dashboard.WebViewActivity;

// Centers the title text horizontally over the toolbar
public final class WebViewCenterTask implements Runnable {
    public final WebViewActivity activity;

    @Override
    public final void run() {
        float toolbarCentre = activity.toolbar.getWidth() / 2.0f + activity.toolbar.getX();
        float titleX = activity.titleText.getX();
        // Clearing the translation first makes the getX() read below return the laid-out left
        // edge, not a position shifted by an earlier run.
        if (titleX < 0.0f || titleX > toolbarCentre) {
            activity.titleText.setTranslationX(0.0f);
        }
        float halfTitleWidth = activity.titleText.getWidth() / 2.0f;
        // With the toolbar at x 0 and width 400 the centre is 200. A title at x 20 with width 100
        // has its centre at 70, so it moves by 130.
        activity.titleText.setTranslationX(toolbarCentre - (activity.titleText.getX() + halfTitleWidth));
    }

    public WebViewCenterTask(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }
}
