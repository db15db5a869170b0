/*
 * Click handler on each theme card; it passes the tap to its view holder, which opens the preview
 * for the bound theme.
 */
package app.themestore.ui;

import android.view.View;

public final class ThemeClickListener implements View.OnClickListener {
    public final ThemeAdapter.ThemeViewHolder holder;

    @Override
    public final void onClick(View view) {
        this.holder.showThemeDetail();
    }

    public ThemeClickListener(ThemeAdapter.ThemeViewHolder themeViewHolder) {
        this.holder = themeViewHolder;
    }
}
