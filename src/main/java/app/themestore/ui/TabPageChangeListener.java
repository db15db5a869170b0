/*
 * Keeps the store's title and pull-to-refresh in step with the pager: the title is the category
 * name plus Themes or Wallpapers, and refresh is enabled only on page 0.
 */
package app.themestore.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import lk.bhasha.helakuru.lite.theme.store.ThemeStoreActivity;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ThemeStoreActivity activity;

    public TabPageChangeListener(ThemeStoreActivity themeStoreActivity) {super();this.activity = themeStoreActivity;}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page, so the title keeps saying Themes until page 1
        // fills the screen; on page 1, "Nature" reads "Nature Wallpapers".
        activity.setTitle(activity.categoryName + (position == 0 ? " Themes" : " Wallpapers"));
    }

    @Override
    public void onPageSelected(int position) {
        SwipeRefreshLayout layout = activity.swipeRefresh;
        // swipeRefresh can be null here, so it is checked first.
        if (layout != null) {
            layout.setEnabled(position == 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
