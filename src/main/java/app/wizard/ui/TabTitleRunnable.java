/*
 * Gives the first two tabs of a TabLayout their own custom views, each inflated from the same tab
 * layout. Tab 0 shows the basic title and sub-title. Tab 1 shows the pro title with a
 * "price/recurrence" sub-title taken from the activity's fields when the runnable runs. If
 * getTabAt returns null for either index, e.g. when fewer than two tabs exist, that tab is skipped
 * and the other is still set.
 */
package app.wizard.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.wizard.WizardActivity;

public final class TabTitleRunnable implements Runnable {
    public final WizardActivity activity;
    public final TabLayout tabLayout;

    @Override
    public final void run() {
        Objects.requireNonNull(activity);
        TabLayout.Tab basicTab = tabLayout.getTabAt(0);
        TabLayout.Tab proTab = tabLayout.getTabAt(1);
        // Each tab needs its own inflated copy, because one view cannot be attached to two tabs.
        View basicView = LayoutInflater.from(activity).inflate(R.layout.custom_wizard_feature_tab, null);
        View proView = LayoutInflater.from(activity).inflate(R.layout.custom_wizard_feature_tab, null);
        TextView basicTitle = basicView.findViewById(R.id.tv_title_component_package_tab_view);
        TextView proTitle = proView.findViewById(R.id.tv_title_component_package_tab_view);
        TextView basicSubTitle = basicView.findViewById(R.id.tv_sub_title_component_package_tab_view);
        TextView proSubTitle = proView.findViewById(R.id.tv_sub_title_component_package_tab_view);
        basicSubTitle.setText(activity.getString(R.string.basic_sub_title));
        // E.g. priceLabel "100" and recurrence "month" give "100/month".
        proSubTitle.setText(String.format("%s/%s", activity.priceLabel, activity.recurrence));
        proTitle.setText(activity.getString(R.string.tv_pro));
        basicTitle.setText(activity.getString(R.string.tv_basic));
        if (basicTab != null) {
            // Setting the custom view refreshes the tab so it is shown.
            basicTab.setCustomView(basicView);
        }

        if (proTab != null) {
            proTab.setCustomView(proView);
        }

    }

    public TabTitleRunnable(WizardActivity activity, TabLayout tabLayout) {
        this.activity = activity;
        this.tabLayout = tabLayout;
    }
}
