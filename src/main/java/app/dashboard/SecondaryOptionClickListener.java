/*
 * A second per-row click handler for dashboard adapter items, with the same routing: position and
 * item are fixed at binding and sent to the adapter's current itemClickHandler.
 */
package app.dashboard;

import android.view.View;

public final class SecondaryOptionClickListener implements View.OnClickListener {
    public final DashboardAdapter owner;
    public final int position;
    public final DashboardItem item;
    
    @Override
    public final void onClick(View view) {
        DashboardAdapter dashboardAdapter = owner;
        int i = position;
        DashboardItem dashboardItem = item;
        // A null handler drops the click. The reported position is the one captured when the row
        // was bound, even if the list has changed since.
        ItemClickHandler itemClickHandler = dashboardAdapter.itemClickHandler;
        if (itemClickHandler != null) {
            itemClickHandler.onItemClick(i, dashboardItem);
        }
    }

    public SecondaryOptionClickListener(DashboardAdapter dashboardAdapter, int n, DashboardItem dashboardItem) {
        this.owner = dashboardAdapter;
        this.position = n;
        this.item = dashboardItem;
    }
}
