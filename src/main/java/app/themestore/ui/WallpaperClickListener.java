/*
 * Click listener that ThemeAdapter sets on each wallpaper row; it keeps the row's holder, but a
 * tap does nothing.
 */
package app.themestore.ui;

import android.view.View;

public final class WallpaperClickListener implements View.OnClickListener {
    public final ThemeAdapter.ThemeViewHolder holder;

    @Override
    public final void onClick(View view) {
        // Wallpaper rows have no click action
    }

    public WallpaperClickListener(ThemeAdapter.ThemeViewHolder themeViewHolder) {
        this.holder = themeViewHolder;
    }
}
