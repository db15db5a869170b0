/*
 * Per-row click handler for the navigation adapter; it passes the bound position and MenuItem to
 * the adapter's typed ItemClickHandler.
 */
package app.dashboard;

import android.view.View;

public final class ThemeItemClickListener implements View.OnClickListener {
    public final NavigationAdapter owner;
    public final int position;
    public final MenuItem item;
    
    @Override
    public final void onClick(View view) {
        NavigationAdapter navigationAdapter = owner;
        int i = position;
        MenuItem menuItem2 = item;
        // The handler is looked up on every click, so replacing it also affects rows already
        // bound; a null handler drops the click.
        ItemClickHandler<MenuItem> itemClickHandler = navigationAdapter.itemClickHandler;
        if (itemClickHandler != null) {
            itemClickHandler.onItemClick(i, menuItem2);
        }
    }
    
    public ThemeItemClickListener(NavigationAdapter navigationAdapter, int n, MenuItem menuItem2) {
        this.owner = navigationAdapter;
        this.position = n;
        this.item = menuItem2;
    }
}
