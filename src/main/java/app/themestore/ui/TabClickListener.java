/*
 * Click handler that moves the store's pager to page 0 and recolours the two tab labels to match.
 * The clicked view is ignored, so every click has the same effect: the first label takes the
 * selected colour, the second the default colour, and the pager shows page 0.
 */
package app.themestore.ui;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.theme.store.ThemeStoreActivity;

public class TabClickListener implements View.OnClickListener {
    public final ThemeStoreActivity activity;
    public final TextView themesTab;
    public final TextView wallpapersTab;
    public final ViewPager pager;

    public TabClickListener(ThemeStoreActivity themeStoreActivity,
                            TextView textView,
                            TextView textView2,
                            ViewPager viewPager) {
        super();
        this.activity = themeStoreActivity;
        this.themesTab = textView;
        this.wallpapersTab = textView2;
        this.pager = viewPager;
    }

    @Override
    public void onClick(View view) {
        themesTab.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.tab_color_selected));
        wallpapersTab.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.tab_color_default));
        // Page 0 is the themes category in ThemePagerAdapter; changing the page also reaches
        // TabPageChangeListener.onPageSelected.
        pager.setCurrentItem(0);
    }
}
