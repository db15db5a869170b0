/*
 * Click handler that the dashboard adapter binds to each row, capturing the row's position and
 * item.
 */
package app.dashboard;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final DashboardAdapter owner;
    public final int position;
    public final DashboardItem item;
    
    @Override
    public final void onClick(View view) {
        DashboardAdapter dashboardAdapter = owner;
        int i = position;
        DashboardItem dashboardItem = item;
        // The handler is read at click time, not at binding, so a handler set later still gets the
        // event. While it is null, the click is dropped.
        ItemClickHandler itemClickHandler = dashboardAdapter.itemClickHandler;
        if (itemClickHandler != null) {
            itemClickHandler.onItemClick(i, dashboardItem);
        }
    }

    public OptionClickListener(DashboardAdapter dashboardAdapter, int n, DashboardItem dashboardItem) {
        this.owner = dashboardAdapter;
        this.position = n;
        this.item = dashboardItem;
    }
}
