/*
 * Reads heights that are zero until layout has run. It stores the tab layout's height as extra
 * height, grows the pager by that amount and records the new total as the slide distance.
 */
package app.preferences;

import android.widget.RelativeLayout;

import lk.bhasha.helakuru.lite.util.CustomViewPager;

/**
 * Grows the pager by the height of its tab layout.
 */
public final class ViewPagerHeightUpdater implements Runnable {
    public final CustomViewPager pager;

    public ViewPagerHeightUpdater(CustomViewPager customViewPager) {
        this.pager = customViewPager;
    }

    @Override
    public final void run() {
        pager.extraHeight = pager.tabLayout.getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        // A 500 px pager with 100 px tabs gets height 600 and slideDistance 600.
        layoutParams.height = pager.getHeight() + pager.extraHeight;
        pager.slideDistance = pager.getHeight() + pager.extraHeight;
        pager.setLayoutParams(layoutParams);
    }

}
