/*
 * Runnable that shifts the fact page's toolbar title so its centre lines up with the toolbar's
 * centre. It reads measured widths, so it only gives a useful result after layout.
 */
package app.dashboard;

import lk.bhasha.helakuru.lite.dashboard.FactWebViewActivity;

public final class FactWebViewCenterTask implements Runnable {
    public final FactWebViewActivity activity;

    @Override
    public final void run() {
        FactWebViewActivity factWebViewActivity = activity;
        float x = factWebViewActivity.toolbar.getX();
        // Shift is toolbar centre minus title centre. Toolbar at x 0 with width 360 gives 180;
        // title at x 72 with width 120 gives 132; the title moves by 48.
        factWebViewActivity.toolbarTitle.setTranslationX((x + (((float) factWebViewActivity.toolbar.getWidth()) / 2.0f)) - (factWebViewActivity.toolbarTitle.getX() + (((float) factWebViewActivity.toolbarTitle.getWidth()) / 2.0f)));
    }
    public FactWebViewCenterTask(FactWebViewActivity factWebViewActivity) {
        activity = factWebViewActivity;
    }
}
